package com.valrira.student.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.student.AppTestServer;

/**
 * Taps for the course/message screen tests: lays out a RecyclerView and sends a tap to one row, as
 * a finger would, so the app's own RecyclerTouchListener sees it.
 */
final class DTaps {

    private DTaps() {
    }

    /**
     * position must be a row that fits in a 1080×1920 frame. Otherwise findViewByPosition returns
     * null and the tap fails.
     */
    static void tapRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // The tap lands on the centre of the row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same point, 10 ms apart, reads as a single tap rather than a drag or
        // long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        AppTestServer.idle();
    }

    /**
     * Returns false while no adapter is set, so it can be polled before the data arrives.
     */
    static boolean hasRows(RecyclerView rv, int count) {
        return rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count;
    }
}
