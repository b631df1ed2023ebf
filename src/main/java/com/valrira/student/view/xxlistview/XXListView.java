/*
 * Adds pull-down refresh, load-more and per-row swipe menus to a ListView. The header is a list
 * header whose height grows with the pull, and the footer is added only while pull-load is on.
 * setAdapter wraps the given adapter in SwipeMenuAdapter, which turns each row into a
 * SwipeMenuLayout with buttons from the menu creator. Each gesture starts in onDown and is classed
 * on its first decisive move: a horizontal swipe moves the touched row, while a vertical one
 * scrolls the list and may grow the header or trigger load-more. The caller ends each refresh or
 * load with stopRefresh or stopLoadMore.
 */
package com.valrira.student.view.xxlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.valrira.student.R;

/**
 * A ListView with pull-down refresh (a header), pull-up or tap load-more (a footer) and a swipe
 * menu per row: swiping a row left shows the buttons the menu creator made for its view type.
 * The header counts as position 0 of the ListView, so item click positions are one more than the
 * data index; menu clicks give the data index.
 */
public class XXListView extends ListView {

    /**
     * Gesture class: NONE until decide picks X (swipe the touched row) or Y (vertical). It is
     * reset on each down and each release.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /**
     * Finger movement is divided by this before it is added to the header: 36px of drag grows it
     * by 20px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final int touchSlop;
    /**
     * 60dp. A release above this height refreshes, and refreshing holds the header at it. The
     * footer hint gets a quarter of it as padding.
     */
    private final int barHeight;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final LinearLayout footerView;
    private final TextView footerHint;

    private LoadListener loadListener;
    private SwipeMenuCreator menuCreator;
    private MenuItemClickListener onMenuItemClickListener;

    private boolean pullLoadEnable;
    private boolean footerAdded;
    private boolean refreshing;
    private boolean loadingMore;

    private float downX;
    private float downY;
    private float lastY;
    private int touchState;
    /**
     * The row under the down point, or null over the header, the footer or empty space.
     */
    private SwipeMenuLayout touchView;

    public XXListView(Context context) {
        this(context, null);
    }

    public XXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerView.addView(headerHint);
        headerTime = new TextView(context);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerView.addView(headerTime);
        // Starts at height 0. It is added as unselectable, yet it still takes list position 0.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        int pad = barHeight / 4;
        footerHint.setPadding(0, pad, 0, pad);
        footerView.addView(footerHint);
        // Tapping the footer also loads more.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            // Rebuilds the rows on screen so their menus come from the new creator.
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // footerAdded keeps the footer from being added twice, or removed when it is absent.
        if (enable && !footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        } else if (!enable && footerAdded) {
            footerAdded = false;
            removeFooterView(footerView);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        // Collapses the header at once, with no animation.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // Keeps loads from overlapping each other or a refresh.
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        // Holds the header at barHeight until stopRefresh.
        setHeaderHeight(barHeight);
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Clamps to 0, since an upward drag subtracts from the height.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list wraps this again for its header and footer, so getAdapter does not return the
        // adapter given here.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here because a child may consume it, and then this list's
        // onTouchEvent never sees it; ListView still gets the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_NONE) {
            decide(ev);
            // Once a swipe is chosen, the list takes the gesture from the row's children, so
            // onTouchEvent can move the row.
            if (touchState == TOUCH_STATE_X) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        touchState = TOUCH_STATE_NONE;
        // Off any row, pointToPosition gives -1, the child index falls out of range, and
        // getChildAt returns null.
        int position = pointToPosition((int) downX, (int) downY);
        View view = getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        // An open row other than the touched one closes.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && child != touched && ((SwipeMenuLayout) child).isOpen()) {
                ((SwipeMenuLayout) child).close();
            }
        }
        touchView = touched;
        if (touchView != null) {
            // Stops a running settle and bases the drag on the current offset.
            touchView.onSwipeStart();
        }
    }

    private void decide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Example with a slop of 24: dx 30 and dy 10 on a row with a menu is a swipe, dy 40 is
        // vertical, and dx 20 with dy 20 stays undecided. A sideways move over a row without a
        // menu stays undecided until dy passes the slop.
        if (dx > touchSlop && dx > dy && touchView != null && touchView.hasMenu()) {
            touchState = TOUCH_STATE_X;
            // Keeps ancestors from taking the sideways move.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (dy > touchSlop) {
            touchState = TOUCH_STATE_Y;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_NONE) {
                    // Also decided here, because when no child took the down,
                    // onInterceptTouchEvent is not called for the moves.
                    decide(ev);
                    if (touchState == TOUCH_STATE_X) {
                        // The row's press and click are called off.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (touchState == TOUCH_STATE_X) {
                    // Positive when the finger moves left: a down at 500 with the finger now at
                    // 380 opens the row by 120px.
                    touchView.swipe((int) (downX - ev.getX()));
                    // Skips ListView, so the list does not scroll during a swipe.
                    return true;
                }
                float deltaY = ev.getY() - lastY;
                // lastY moves on each event, so deltaY is the step since the previous move.
                lastY = ev.getY();
                // The header is dragged only while the header row is the first one visible and
                // either the header is already open or the finger moves down. An upward move then
                // shrinks the header before the list scrolls.
                if (!refreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() > barHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the list at its top so the growing header stays in view; returning
                    // true skips ListView scrolling for this move.
                    setSelection(0);
                    return true;
                }
                // Only changes the hint. It needs the finger to move up by more than half the slop
                // in this step, with the last row reached (footer included, since getCount counts
                // it) and no further scroll left.
                if (pullLoadEnable && deltaY < -touchSlop / 2f && getLastVisiblePosition() == getCount() - 1
                        && !canScrollVertically(1)) {
                    footerHint.setText(R.string.xlistview_footer_hint_ready);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing a swipe opens or closes the row and skips ListView.
                if (touchState == TOUCH_STATE_X) {
                    touchView.settle();
                    touchState = TOUCH_STATE_NONE;
                    return true;
                }
                touchState = TOUCH_STATE_NONE;
                // With a barHeight of 180, a release at 200 refreshes and a release at 120
                // collapses; while refreshing, the header is left as it is.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > barHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pullLoadEnable && !loadingMore && ev.getY() < downY - touchSlop
                        && getLastVisiblePosition() == getCount() - 1 && !canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
        }
        // Everything else reaches ListView for scrolling and item clicks.
        return super.onTouchEvent(ev);
    }

    /** Builds the menu buttons of one row. */
    private View makeMenuView(final SwipeMenu menu, final SwipeMenuLayout row) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons go left to right in the menu's order; their widths add up to the row's swipe
        // distance.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                if (item.getTitleSize() > 0) {
                    // setTextSize(float) reads the value as sp.
                    title.setTextSize(item.getTitleSize());
                }
                title.setTextColor(item.getTitleColor());
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener != null) {
                        // Reports the row's current data position, set by setViews on each bind,
                        // and the button's index, then closes the row.
                        onMenuItemClickListener.onMenuItemClick(row.getPosition(), menu, index);
                    }
                    row.close();
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /** Wraps each row of the given adapter with its swipe menu. */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and hands its old content back to the wrapped adapter as
            // convertView.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout
                    ? (SwipeMenuLayout) convertView : new SwipeMenuLayout(getContext());
            View content = adapter.getView(position, row.getContentView(), parent);
            View menuView = null;
            if (menuCreator != null) {
                // A fresh menu is built on every bind, so the creator runs for each row shown. An
                // empty menu leaves the row unable to swipe, since hasMenu stays false.
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                menuCreator.create(menu);
                if (!menu.getMenuItems().isEmpty()) {
                    menuView = makeMenuView(menu, row);
                }
            }
            row.setViews(content, menuView, position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * These methods pass straight to the wrapped adapter, so positions and view types are its
         * own, without the header offset.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * onRefresh comes on a release past barHeight, and onLoadMore on a footer tap or a pull-up
     * release. A new refresh waits for stopRefresh, and a new load for stopLoadMore.
     */
    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface MenuItemClickListener {
        /**
         * position is the wrapped adapter's index, without the header offset; index is the
         * button's place in the menu.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
