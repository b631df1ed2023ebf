/*
 * Reports to a listener when scrolling reaches or leaves the bottom and top edges. It also steals
 * vertical drags from its children. Each scroll change re-checks the edges against the first
 * child's measured height. Touch interception decides from the vertical distance moved since the
 * last down event.
 */
package com.valrira.student.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**是否底部的CustomNestedScrollView实现类
 */
public class CustomNestedScrollView extends NestedScrollView {
    /**
     * Listener set by setOnBorderListener. While it is null, edge checks are skipped.
     */
    BorderListener borderListener;
    private int lastDownX;
    private int lastDownY;
    /**
     * The platform's scaled touch slop, read in every constructor, is the distance a finger must
     * move vertically before this view takes over the gesture.
     */
    private int touchSlop;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.updateBorderState();
    }

    private void updateBorderState() {
        if (borderListener != null) {
            View contentView = this.getChildAt(0);
            // At the bottom when content height fits within scroll offset plus view height; e.g.
            // content 2000, view 800, scrollY 1200 gives 2000 <= 2000. A missing child counts as
            // not at the bottom.
            if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
                // At the bottom only the bottom callback fires. No top state is reported, even if
                // the content fits entirely and scrollY is 0.
                borderListener.onBottomStateChanged(true);
            } else {
                borderListener.onBottomStateChanged(false);
                if(this.getScrollY()==0){
                    borderListener.onTopStateChanged(true);
                }else{
                    borderListener.onTopStateChanged(false);
                }
            }
        }
    }

    public interface BorderListener {
        public void onBottomStateChanged(boolean state);
        public void onTopStateChanged(boolean state);
    }

    public void setOnBorderListener(BorderListener listener) {
        this.borderListener = listener;
    }

    public CustomNestedScrollView(Context context) {
        super(context);
        touchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret=false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = (int) ev.getRawX();
                lastDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only vertical movement beyond the slop counts, e.g. slop 16 and a 20px vertical
                // move intercepts. Horizontal drags are left to children.
                if (Math.abs(moveY - lastDownY) > touchSlop) {
                    ret =true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        // Because of short-circuiting, the superclass's intercept logic runs only when this method
        // hasn't already chosen to intercept.
        return ret || super.onInterceptTouchEvent(ev);
    }
}
