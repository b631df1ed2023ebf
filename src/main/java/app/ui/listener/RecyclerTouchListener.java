/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Touch events the
 * RecyclerView hands to this listener are fed to a gesture detector. Its GestureListener finds the
 * child view under the touch point and passes that child's ViewHolder to onItemClick or
 * onItemLongClick, two empty hooks that subclasses override.
 */
package app.ui.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    public RecyclerView recyclerView;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // A tap on empty space, between or after the items, finds no child and is ignored.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemClick(vh);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            // As with taps, a long press with no child under it does nothing.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {

                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemLongClick(vh);
            }
        }
    }

    public RecyclerTouchListener(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
        // The detector is built with the RecyclerView's context and the inner listener, which
        // looks items up in that same RecyclerView.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        gestureDetector.onTouchEvent(e);
        // Returning false leaves scrolling and child clicks to the RecyclerView, while the
        // detector still sees the event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Empty by default; it receives the ViewHolder of the tapped item.
     */
    public void onItemClick(RecyclerView.ViewHolder vh) {
    }

    public void onItemLongClick(RecyclerView.ViewHolder vh) {
    }
}
