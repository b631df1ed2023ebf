/*
 * Implements the wheel with an integer currentItem plus a pixel scrollOffset instead of View
 * scrolling. Touch moves go to scrollBy, which adds to the offset. Each time the offset passes a
 * whole item height, scrollBy moves currentItem and takes that height off again. On release,
 * settle starts a Scroller toward the nearest whole item, and computeScroll feeds its steps to
 * scrollBy each frame. When the scroll after a drag ends, the offset is zeroed and listeners are
 * told. Without an adapter the wheel draws only its two lines and ignores touches.
 */
package com.valrira.student.view.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows five items of its adapter with the current one in the middle
 * between two lines. Dragging scrolls it; let go, it settles on the nearest item. Cyclic, it wraps
 * from the last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    /**
     * setCurrentItem keeps this value within 0 to count - 1, or at 0 when there are no items.
     */
    private int currentItem;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    /**
     * 40dp per row.
     */
    private final int itemHeight;

    /** Pixels the items are moved up from the current item's place. */
    private int scrollOffset;
    private float lastY;
    /**
     * scrolling runs from the first move until computeScroll sees the scroller end. dragging is
     * true while the finger is down.
     */
    private boolean scrolling;
    private boolean dragging;
    /**
     * The scroller position already applied; only the difference from it is passed to scrollBy.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index to the new adapter's range. For example, index 20 with a
        // new 12-item adapter, not cyclic, becomes 11.
        setCurrentItem(currentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items the index becomes 0 and no redraw is requested.
        if (count == 0) {
            currentItem = 0;
            return;
        }
        if (cyclic) {
            // Wraps negative indices as well. For example, count 12 and index -1 give (-1 % 12 +
            // 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is 80dp wide and five rows tall.
        setMeasuredDimension(resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Ascent is negative and descent positive, so this offset centres the text's glyphs on y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        // half is 3, so one extra row is drawn above and below the five visible ones, covering
        // rows that slide in while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A positive scrollOffset moves every row up.
            float y = centerY + i * itemHeight - scrollOffset;
            // The distance is 0 at the centre and 1 three rows away. For example, with 40px rows,
            // row 1 at rest has distance 40 / 120 = 1/3 and gets alpha 170.
            float distance = Math.abs(y - centerY) / (itemHeight * half);
            // Only the centred item at rest gets the dark colour.
            textPaint.setColor(i == 0 && scrollOffset == 0 ? 0xFF333333 : 0xFF999999);
            // setAlpha must come after setColor, because setColor replaces the alpha as well. The
            // alpha never drops below 20%.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            canvas.drawText(adapter.getItemText(index).toString(), cx, y + textOffset, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    /** Moves the items by dy pixels (up when positive), passing whole items to currentItem. */
    private void scrollBy(int dy) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        // Integer division truncates toward zero, so only whole items pass in either direction.
        // For example, with 80px rows, an offset of 170 moves currentItem by 2 and leaves 10.
        int items = scrollOffset / itemHeight;
        int next = currentItem + items;
        if (!cyclic) {
            // Without wrapping, the step is cut so the wheel lands on the first or last item, and
            // the offset is held to half a row past it. For example, with currentItem 1, 80px rows
            // and offset -200, the offset clamps to -120, currentItem becomes 0 and -40 remains.
            if (next < 0) {
                items = -currentItem;
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2 + items * itemHeight);
            } else if (next >= count) {
                items = count - 1 - currentItem;
                scrollOffset = Math.min(scrollOffset, itemHeight / 2 + items * itemHeight);
            }
        }
        if (items != 0) {
            // In cyclic mode setCurrentItem wraps the new index.
            setCurrentItem(currentItem + items);
            scrollOffset -= items * itemHeight;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a settle part-way, keeping the offset reached so far.
                scroller.forceFinished(true);
                dragging = true;
                lastY = event.getY();
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // Moving the finger up gives a positive delta, which moves the rows up toward
                // later items.
                scrollBy((int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle();
                return true;
        }
        return true;
    }

    /** Scrolls to the nearest item, then tells the listeners. */
    private void settle() {
        // The offset is rounded to the nearest multiple of the row height. For example, with 80px
        // rows and offset 50, the target is 80. The scroller travels 30, and scrollBy then passes
        // one item and leaves 0.
        int target = Math.round((float) scrollOffset / itemHeight) * itemHeight;
        lastScrollerY = 0;
        // The Scroller reports positions from 0 to the distance over 200 ms, and computeScroll
        // turns them into deltas.
        scroller.startScroll(0, 0, 0, target - scrollOffset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            postInvalidateOnAnimation();
        } else if (scrolling && !dragging && scroller.isFinished()) {
            scrolling = false;
            // Clearing any offset left over puts the current item exactly centred, in the dark
            // colour.
            scrollOffset = 0;
            invalidate();
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }
}
