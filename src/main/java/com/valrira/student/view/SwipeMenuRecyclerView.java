/*
 * Routes touches for a list whose rows are SwipeItemLayout views, so that a row's side menu can be
 * swiped or tapped while open menus get closed before another row is used. dispatchTouchEvent
 * records the down point and the row under it, closes open rows when a gesture starts elsewhere,
 * and drops extra pointers. onInterceptTouchEvent then uses the movement since that down to decide
 * whether the gesture is a horizontal swipe, which is left to the row, or a scroll or tap, which
 * the list handles. The down fields, touchedView and isSwiping are reset on each ACTION_DOWN and
 * read by the later events of the same gesture.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 侧滑菜单的RecyclerView
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Position of the last ACTION_DOWN in this view's coordinates; the move distances below are
     * measured from it.
     */
    private float downY;
    private float downX;
    /**
     * Absolute distances from the down point, zeroed on each down so that a tap with no move
     * counts as below the slop on ACTION_UP.
     */
    private float moveX;
    private float moveY;

    // item是否被侧滑了
    private boolean isSwiping;

    // 触屏的item
    private View touchedView;

    // 用来计算触屏item
    private Rect hitRect;

    /**
     * Distance in pixels a finger must travel before a horizontal move counts as a swipe; it is
     * read in every constructor because none of them delegates to another.
     */
    private int touchSlop;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            isSwiping = false;
            downY = ev.getY();
            downX = ev.getX();
            moveX = 0;
            moveY = 0;

            //获取触屏的item
            touchedView = getChildAt(getTouchedChildIndex((int) downX, (int) downY));

            // 如果有侧滑打开的item
            if (hasOpenItem()) {
                // Touching the row that is already open keeps the gesture: the parent is asked not
                // to take it, and isSwiping makes onInterceptTouchEvent leave the moves to the
                // row.
                if (touchedView != null && touchedView instanceof SwipeItemLayout && ((SwipeItemLayout) touchedView).isOpen()) {
                    // 在打开的item上Down，请求父布局不拦截Touch
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isSwiping = true;
                } else {
                    //在未打开的item上Down，关闭打开的item拦截Touch
                    closeOpenItems();
                    // Returning false on ACTION_DOWN means this view gets no further events of
                    // this gesture, so a touch outside the open row only closes it and neither
                    // scrolls nor clicks.
                    return false;
                }
            }
        }

        // 解决双指操作问题
        if (action == MotionEvent.ACTION_POINTER_DOWN) {// 还有其他点按下
            // A second finger's down is not passed on at all, so rows and the list only see the
            // first pointer's gesture.
            return false;
        } else {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                moveX = Math.abs(event.getX() - downX);
                moveY = Math.abs(currentY - downY);

                if (!isSwiping) {
                    // When horizontal movement dominates, for example moveX 12 against moveY 4
                    // with a slop of 8, the parent is blocked at once, and because 12 > 8 the
                    // gesture becomes a swipe and is left to the row.
                    if (moveX > moveY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (moveX > touchSlop) {
                            isSwiping = true;
                            return handled;
                        }
                    }
                } else {
                    // 侧滑中不拦截
                    return handled;
                }
                // A move below the slop, or a mostly vertical one, falls through to the list's own
                // intercept so that it can start scrolling.
                break;
            case MotionEvent.ACTION_UP:
                if (touchedView != null && touchedView instanceof SwipeItemLayout) {
                    SwipeItemLayout touchView = (SwipeItemLayout) this.touchedView;
                    // State 1 is excluded as it stands; only an open row in any other state is
                    // handled here.
                    if (touchView.isOpen()  &&
                            touchView.getState() != 1) {
                        // Both distances under the slop mean a tap, which closes the open row.
                        if (moveX < touchSlop && moveY < touchSlop) {
                            // 点击时关闭item
                            touchView.close();
                        }

                        // A down inside the menu area and between the row's top and bottom leaves
                        // the up to the menu so its click fires; a down anywhere else intercepts
                        // the up so the row content gets no click.
                        Rect rect = touchView.getMenuRect();
                        // 判断是不是点了右侧菜单,点击了则不拦截此次Up,否则拦截此次Up
                        if ((downX > rect.left && downX < rect.right)
                                && (downY > touchView.getTop() && downY < touchView.getBottom())) {
                            handled = false;
                        } else {
                            // 如果点的是外面就拦截
                            handled = true;
                        }
                    }
                }
                break;
        }
        if (!handled) {
            handled = super.onInterceptTouchEvent(event);
        }
        return handled;
    }

    /**
     * Scans children in index order and returns the first visible one whose hit rectangle holds
     * the point, or -1; hitRect is reused so no Rect is allocated per touch.
     */
    private int getTouchedChildIndex(int downX, int downY) {

        if (hitRect == null) {
            hitRect = new Rect();
        }

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(downX, downY)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True when any currently attached SwipeItemLayout child reports open; only attached children
     * are checked.
     */
    private boolean hasOpenItem() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null && child instanceof SwipeItemLayout) {
                if (((SwipeItemLayout) child).isOpen()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭当前打开的item
     */
    private void closeOpenItems() {
        // Calls close on every SwipeItemLayout child, whether it is open or not.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null && child instanceof SwipeItemLayout) {
                ((SwipeItemLayout) child).close();
            }
        }
    }

}
