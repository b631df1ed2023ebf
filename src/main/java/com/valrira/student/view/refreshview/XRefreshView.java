/*
 * Wraps one scrolling child, the second child after the header TextView that the constructor
 * inserts at index 0, and adds pull-to-refresh and load-more. Touch goes through
 * onInterceptTouchEvent and onTouchEvent: a downward drag that starts with the child at its top
 * grows the header to half the finger distance, and a release at or past headerHeight calls
 * startRefresh. Load-more comes from a scroll listener put on a RecyclerView child, which checks
 * whether the last adapter position is on screen. refreshing and loadingMore block repeat triggers
 * until the caller calls stopRefresh, stopLoadMore or setLoadComplete.
 */
package com.valrira.student.view.refreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;

import recyclerview.BaseMultiTypeAdapter;

/**
 * A vertical layout around one scrolling child (a RecyclerView or a scroll view). Pulling the child
 * down past the header's height refreshes; with pull-load enabled and a RecyclerView whose adapter
 * has an XRefreshViewFooter, scrolling to the footer and letting go loads more. The listener hears
 * of both, and of every header move.
 */
public class XRefreshView extends LinearLayout {

    /**
     * The only child added by code; its height is the pull offset.
     */
    private final TextView headerView;
    /**
     * 60dp in pixels. A release at or past this offset refreshes, and the header stays this tall
     * while refreshing. At density 3 it is 180px.
     */
    private final int headerHeight;
    /**
     * Smallest downward drag, in pixels, that starts a pull.
     */
    private final int touchSlop;
    /**
     * The child at index 1, the first inflated one; canChildScrollUp asks it.
     */
    private View content;
    private XRefreshViewListener listener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    /**
     * When true, a move that is more sideways than downward is left to the child.
     */
    private boolean moveForHorizontal;
    /**
     * Chooses when load-more is checked. True waits until a drag has settled; false checks on each
     * scroll toward the end while autoLoadMore is on.
     */
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp = true;
    /**
     * When loads are complete, this lets a new check show the complete footer again.
     */
    private boolean pullUpWhenLoadCompleted;

    /**
     * refreshing and loadingMore block new triggers until they are stopped; loadComplete stops
     * load-more until setLoadComplete(false).
     */
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    private float downX;
    private float downY;
    /**
     * True once this layout owns the gesture as a pull; it is cleared on each down and on release.
     */
    private boolean pulling;
    /**
     * Current header height in pixels, kept so that a release can compare it with headerHeight.
     */
    private int headerOffset;
    private RecyclerView watchedRecyclerView;
    /**
     * Set when the user starts dragging the list, so the idle check runs only after a user drag
     * and not after a scroll started by code.
     */
    private boolean dragged;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.xrefreshview_header_hint_normal);
        // Height 0 hides the header until a pull; moveHeader changes it.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1, because the header takes index 0.
        if (getChildCount() > 1) {
            content = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children added by code rather than by inflation are picked up here.
        if (content == null && getChildCount() > 1) {
            content = getChildAt(1);
        }
        // Runs on each layout; the guard inside adds the scroll listener once per RecyclerView.
        watchRecyclerView();
    }

    /** Hooks the load-more check to the child when it is a RecyclerView. */
    private void watchRecyclerView() {
        if (!(content instanceof RecyclerView) || content == watchedRecyclerView) {
            return;
        }
        watchedRecyclerView = (RecyclerView) content;
        watchedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragged = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
                    dragged = false;
                    // In release mode, or with auto-load off, the check runs once a drag has fully
                    // settled.
                    if (releaseToLoadMore || !autoLoadMore) {
                        checkLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll toward the end of the list; auto mode checks on each such
                // step.
                if (autoLoadMore && !releaseToLoadMore && dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * Looked up again on each call. It returns null unless the adapter is a BaseMultiTypeAdapter
     * whose getCustomLoadMoreView is an XRefreshViewFooter, and then every footer step is skipped.
     */
    private XRefreshViewFooter footer() {
        if (watchedRecyclerView != null && watchedRecyclerView.getAdapter() instanceof BaseMultiTypeAdapter) {
            View v = ((BaseMultiTypeAdapter) watchedRecyclerView.getAdapter()).getCustomLoadMoreView();
            if (v instanceof XRefreshViewFooter) {
                return (XRefreshViewFooter) v;
            }
        }
        return null;
    }

    /** Loads more when the footer row is on screen. */
    private void checkLoadMore() {
        XRefreshViewFooter footer = footer();
        // The check ends if pull-load is off, pull-up is off, there is no footer, or a load or
        // refresh is already running.
        if (!pullLoadEnable || !recyclerViewPullUp || footer == null || loadingMore || refreshing) {
            return;
        }
        // With nothing left to load, no load starts; the footer may show its complete state again.
        if (loadComplete) {
            if (pullUpWhenLoadCompleted) {
                footer.onStateComplete();
            }
            return;
        }
        RecyclerView.LayoutManager lm = watchedRecyclerView.getLayoutManager();
        // Only a LinearLayoutManager, or a subclass of it, can report the last visible position
        // here.
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Fires only when the very last adapter position is on screen: with 21 items, that is
        // position 20. loadingMore stays true until stopLoadMore or setLoadComplete, so this fires
        // once per load.
        if (last == watchedRecyclerView.getAdapter().getItemCount() - 1) {
            loadingMore = true;
            footer.onStateRefreshing();
            if (listener != null) {
                listener.onLoadMore(false);
            }
        }
    }

    private boolean canChildScrollUp() {
        // True while the child can still scroll toward its top; a downward drag then scrolls the
        // child instead of pulling.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A mostly sideways move is never taken here.
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // Taking over needs a downward move past the slop with the child at its top.
                // Returning true sends the rest of the gesture to onTouchEvent, with pulling
                // already set.
                if (pullRefreshEnable && !refreshing && dy > touchSlop && !canChildScrollUp()) {
                    pulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            // Reached when no child took the touch: start the pull here.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && pullRefreshEnable && !refreshing
                    && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                pulling = true;
            } else {
                // Claiming the down keeps later moves coming here when no child took the touch;
                // other events are refused.
                return ev.getAction() == MotionEvent.ACTION_DOWN && pullRefreshEnable;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger distance from the down point and never goes
                // below 0. A 400px drag gives 200px, which at a headerHeight of 180 shows the
                // ready hint.
                moveHeader((int) Math.max(0, (ev.getY() - downY) / 2));
                headerView.setText(headerOffset >= headerHeight
                        ? R.string.xrefreshview_header_hint_ready : R.string.xrefreshview_header_hint_normal);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A pull at or past headerHeight starts a refresh, which holds the header open; a
                // shorter pull collapses at once.
                if (headerOffset >= headerHeight) {
                    startRefresh();
                } else {
                    moveHeader(0);
                }
                return true;
        }
        return true;
    }

    private void moveHeader(int offset) {
        // Changing the header's height lays the layout out again, which pushes the child down by
        // the same amount.
        headerOffset = offset;
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = offset;
        headerView.setLayoutParams(lp);
        if (listener != null) {
            // percent is the offset over headerHeight: 90 of 180 gives 0.5. It goes past 1 on long
            // pulls.
            listener.onHeaderMove((double) offset / headerHeight, offset);
        }
    }

    private void startRefresh() {
        // refreshing blocks new pulls until stopRefresh.
        refreshing = true;
        moveHeader(headerHeight);
        headerView.setText(R.string.xrefreshview_header_hint_refreshing);
        if (listener != null) {
            // Both refresh callbacks fire, the no-argument one first.
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText(R.string.xrefreshview_header_hint_normal);
        // The header collapses at once, with no animation.
        moveHeader(0);
    }

    public void stopRefreshDelayed(long delay) {
        // Runs on the UI thread after delay ms, even if the refresh was already stopped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, delay);
    }

    /** Ends a load; with hideFooter the footer is hidden until the next load. */
    public void stopLoadMore(boolean hideFooter) {
        // Lets checkLoadMore start the next load.
        loadingMore = false;
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            // The complete state wins and keeps the footer shown. Otherwise hideFooter makes the
            // footer invisible, and it keeps its row space.
            if (loadComplete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
                footer.show(!hideFooter);
            }
        }
    }

    public void stopLoadMore(final boolean hideFooter, long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoadMore(hideFooter);
            }
        }, delay);
    }

    /** Marks that there is nothing more to load (true), or that there is again (false). */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        // This also ends any running load, so the caller need not call stopLoadMore as well.
        loadingMore = false;
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            if (complete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * A released pull calls onRefresh() and then onRefresh(true). checkLoadMore calls
     * onLoadMore(false). onHeaderMove is called on every header height change, including the
     * collapse to 0.
     */
    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        /** percent: the header's pull as a share of its height; offsetY: the pull in pixels. */
        void onHeaderMove(double percent, int offsetY);
    }

    /** A listener with every method empty; override the ones needed. */
    public static class RefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onHeaderMove(double percent, int offsetY) {
        }
    }
}
