/*
 * Implements pull-to-refresh by changing the header's top margin. Because the layout is vertical,
 * the content and the footer move with that margin. onFinishInflate takes the first inflated child
 * as the content, inserts the header above it, hidden by a negative margin, and appends the footer
 * below it. Both touch handlers use startPull to turn a vertical drag past the touch slop into
 * PULL_DOWN or PULL_UP. Further moves shift the margin. Release either snaps back or starts a
 * refreshing state that ignores touches until the matching complete method is called.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrira.student.R;

/**
 * A vertical layout around one scrolling child (a list, grid or scroll view) with a refresh header
 * above it and a load-more footer below it, both out of sight. Pulling the child down at its top
 * shows the header, pulling it up at its bottom shows the footer; letting go once the whole
 * header (footer) shows starts a refresh (load), which the caller ends with
 * onHeaderRefreshComplete (onFooterRefreshComplete). The pull listeners hear when a pull passes
 * half of the header's height and its full height.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /**
     * Pixels the finger must travel from the down point before a drag counts as a pull.
     */
    private final int touchSlop;
    private View headerView;
    private View footerView;
    private TextView headerText;
    private TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * 60dp. It is the height of both bars and also how far a pull must go to trigger a refresh;
     * for example, 120px at density 2.
     */
    private int headerHeight;
    /**
     * The first inflated child, or null. When null, contentAtTop and contentAtBottom always report
     * true.
     */
    private View content;

    private boolean enablePullTorefresh = true;
    private boolean enablePullLoadMoreDataStatus = true;
    private boolean headerRefreshing;
    private boolean footerRefreshing;

    /**
     * downY is the Y of the last down event and the point from which startPull measures. lastY is
     * the previous Y, used for move deltas.
     */
    private float downY;
    private float lastY;
    /**
     * Set by startPull and cleared on each down event and on each release.
     */
    private int pullState = PULL_NONE;
    /**
     * These flags let each pull listener hear a threshold crossing only once.
     */
    private boolean halfNotified;
    private boolean fullNotified;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private OnPullHalfListener onPullHalfListener;
    private OnPullListener onPullListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    private View makeBar(boolean header) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext());
        // The spinner is 20dp square, and the text sits half that distance to its right.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progress.setVisibility(View.GONE);
        bar.addView(progress, new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setPadding(size / 2, 0, 0, 0);
        bar.addView(text);
        // The bar's spinner and text go into the header or footer fields, which resetTexts and the
        // refreshing methods update later.
        if (header) {
            headerProgress = progress;
            headerText = text;
            text.setText(R.string.pull_to_refresh_pull_label);
        } else {
            footerProgress = progress;
            footerText = text;
            text.setText(R.string.pull_to_refresh_footer_pull_label);
        }
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 must be read before the header is inserted at index 0; after that, the content
        // is child 1.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        headerView = makeBar(true);
        LayoutParams hlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin equal to the header's height keeps it just above the layout's top
        // edge. This margin is the single value that every pull moves.
        hlp.topMargin = -headerHeight;
        addView(headerView, 0, hlp);
        footerView = makeBar(false);
        // The footer goes after the content, with the same height as the header.
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
    }

    private boolean contentAtTop() {
        // canScrollVertically(-1) is false when the content cannot scroll further up, which means
        // it is showing its top.
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // headerView is null until onFinishInflate runs, as with a view built in code. While
        // refreshing, touches go to the children untouched.
        if (headerView == null || headerRefreshing || footerRefreshing) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                lastY = downY;
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once startPull accepts the drag, returning true takes the gesture from the
                // child, and the moves that follow arrive in onTouchEvent.
                return startPull(e.getY() - downY);
        }
        return false;
    }

    private boolean startPull(float dy) {
        // A pull down needs the drag to pass the slop downward with the content at its top; a pull
        // up needs the mirror case. Each direction is also gated by its enable flag.
        if (dy > touchSlop && enablePullTorefresh && contentAtTop()) {
            pullState = PULL_DOWN;
        } else if (dy < -touchSlop && enablePullLoadMoreDataStatus && contentAtBottom()) {
            pullState = PULL_UP;
        } else {
            return false;
        }
        // The notification flags are reset for each new pull.
        halfNotified = false;
        fullNotified = false;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (headerView == null || headerRefreshing || footerRefreshing) {
            return false;
        }
        if (pullState == PULL_NONE) {
            // Reached when no child took the touch.
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                // This measures from the downY set in onInterceptTouchEvent. Moves still within
                // the slop are consumed without effect.
                if (!startPull(e.getY() - downY)) {
                    return true;
                }
                // Taking lastY from here keeps the slop distance out of the pull.
                lastY = e.getY();
            }
            return true;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The bar moves half as far as the finger; a 40px finger move changes the margin
                // by 20px.
                float dy = (e.getY() - lastY) / 2;
                lastY = e.getY();
                int topMargin = (int) (getHeaderTopMargin() + dy);
                if (pullState == PULL_DOWN) {
                    // A pull down never lifts the margin above its resting -headerHeight, and a
                    // pull up never drops it below rest. Reversing direction therefore stops at
                    // rest instead of switching modes.
                    topMargin = Math.max(-headerHeight, topMargin);
                } else {
                    topMargin = Math.min(-headerHeight, topMargin);
                }
                setHeaderTopMargin(topMargin);
                // The pull distance is how far the margin sits from rest. For example, with
                // headerHeight 120 and margin -30, the pull is 90.
                onPulled(Math.abs(topMargin + headerHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is handled like a release, so it too can start a refresh
                // when the bar is fully pulled.
                int pulled = Math.abs(getHeaderTopMargin() + headerHeight);
                if (pulled >= headerHeight) {
                    if (pullState == PULL_DOWN) {
                        headerRefreshing();
                    } else {
                        footerRefreshing();
                    }
                } else {
                    // A short pull puts the header back at rest and resets the labels.
                    setHeaderTopMargin(-headerHeight);
                    resetTexts();
                }
                pullState = PULL_NONE;
                return true;
        }
        return true;
    }

    /** Tells the pull listeners, once each, when the pull passes half and all of the bar. */
    private void onPulled(int pulled) {
        // The same logic serves both bars, choosing the text by pull direction.
        TextView text = pullState == PULL_DOWN ? headerText : footerText;
        if (pulled >= headerHeight) {
            text.setText(pullState == PULL_DOWN ? R.string.pull_to_refresh_release_label
                    : R.string.pull_to_refresh_footer_release_label);
            if (!fullNotified && onPullListener != null) {
                onPullListener.onPull();
            }
            fullNotified = true;
        } else {
            resetTexts();
            // The half mark uses integer division; 120 gives 60. halfNotified is cleared only in
            // startPull, so the half listener fires at most once per pull. fullNotified is cleared
            // whenever the pull falls back below the full height, so onPull can fire again on the
            // next crossing.
            if (pulled >= headerHeight / 2 && !halfNotified && onPullHalfListener != null) {
                onPullHalfListener.onPullHalf();
            }
            if (pulled >= headerHeight / 2) {
                halfNotified = true;
            }
            fullNotified = false;
        }
    }

    /**
     * Resets both bars, whichever one was in use.
     */
    private void resetTexts() {
        headerText.setText(R.string.pull_to_refresh_pull_label);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }

    private void headerRefreshing() {
        headerRefreshing = true;
        // A margin of 0 shows the whole header and pushes the content down by one bar height. It
        // stays there until onHeaderRefreshComplete.
        setHeaderTopMargin(0);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        // The listener runs inside touch handling, after the refreshing flag is set, so touches
        // are already being ignored.
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerRefreshing = true;
        // A margin of -2 × headerHeight moves everything up one bar height past rest, which brings
        // the footer fully into view.
        setHeaderTopMargin(-2 * headerHeight);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        // Before onFinishInflate there are no bars, so only the flag is cleared.
        if (headerView != null) {
            setHeaderTopMargin(-headerHeight);
            resetTexts();
        }
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        // Both complete methods restore the same resting margin, because one margin positions both
        // bars.
        if (headerView != null) {
            setHeaderTopMargin(-headerHeight);
            resetTexts();
        }
    }

    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    /**
     * The enable flags are read only when a pull starts, so a pull or refresh already under way
     * goes on.
     */
    public void setEnablePullTorefresh(boolean enable) {
        enablePullTorefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        enablePullLoadMoreDataStatus = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public void setOnPullHalfListener(OnPullHalfListener listener) {
        onPullHalfListener = listener;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /** A pull has passed half of the bar's height. */
    public interface OnPullHalfListener {
        void onPullHalf();
    }

    /** A pull has passed the bar's full height: letting go now refreshes. */
    public interface OnPullListener {
        void onPull();
    }
}
