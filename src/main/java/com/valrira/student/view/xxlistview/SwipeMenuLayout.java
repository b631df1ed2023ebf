/*
 * Shows one list row with its menu buttons placed just past its right edge, and reveals them by
 * scrolling the whole row left. The scroll offset stays within 0 to the menu width. swipe moves
 * the row during a drag, relative to where onSwipeStart found it, and settle or close animates it
 * with a Scroller that computeScroll advances each frame.
 */
package com.valrira.student.view.xxlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * One row of an XXListView: the adapter's view, with the swipe menu laid out right of it. The list
 * moves the row sideways; swipe/settle/close drive it.
 */
class SwipeMenuLayout extends ViewGroup {

    private final Scroller scroller;
    private View contentView;
    private View menuView;
    private int position;
    /**
     * Scroll offset when the current drag began; swipe works from it, so an open row can be
     * dragged back shut.
     */
    private int startScrollX;

    SwipeMenuLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    void setViews(View contentView, View menuView, int position) {
        // Rows are reused for other positions, so any open state and any running animation are
        // dropped first.
        scrollTo(0, 0);
        scroller.forceFinished(true);
        removeAllViews();
        this.contentView = contentView;
        this.menuView = menuView;
        this.position = position;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
        if (menuView != null) {
            addView(menuView);
        }
    }

    View getContentView() {
        return contentView;
    }

    int getPosition() {
        return position;
    }

    boolean hasMenu() {
        // Needs a measure pass first; before one, the width is 0.
        return menuView != null && menuView.getMeasuredWidth() > 0;
    }

    boolean isOpen() {
        // Even a partly shown menu counts as open.
        return getScrollX() > 0;
    }

    void onSwipeStart() {
        scroller.forceFinished(true);
        startScrollX = getScrollX();
    }

    /** Moves the row left by dx pixels from where the swipe started. */
    void swipe(int dx) {
        int max = menuView == null ? 0 : menuView.getMeasuredWidth();
        // Clamps to 0 through the menu width. Example: with a 300px menu and a start of 300, dx
        // -100 gives 200, and dx 50 gives 300.
        scrollTo(Math.max(0, Math.min(max, startScrollX + dx)), 0);
    }

    /** Opens when more than half the menu shows, else closes. */
    void settle() {
        int max = menuView == null ? 0 : menuView.getMeasuredWidth();
        // Half-way rule: with a 300px menu, an offset of 160 opens to 300, and 150 closes.
        smoothScrollTo(getScrollX() > max / 2 ? max : 0);
    }

    void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // The animation lasts 250 ms.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        if (menuView != null) {
            // The menu's width comes from its buttons (unspecified), and its height is forced to
            // the content's.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        if (menuView != null) {
            // Placed from the row's right edge, so it shows only once the row is scrolled.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
        }
    }
}
