/*
 * Shows a content child across the full width and places a menu child just beyond the right edge.
 * Dragging or animating the layout's own scrollX between 0 and the menu width reveals the menu.
 * onInterceptTouchEvent and onTouchEvent share downX, lastX and dragging to recognise a horizontal
 * drag and move scrollX with the finger. On release, open or close starts a Scroller animation,
 * which computeScroll advances frame by frame. state is STATE_MOVING from the start of a drag or
 * animation until computeScroll sees it finish, and then becomes closed or open from where scrollX
 * ended.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose second child is a menu laid out just
 * right of it. Dragging the row left opens the menu; it settles open or closed when let go.
 */
public class SwipeItemLayout extends ViewGroup {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_MOVING = 1;
    public static final int STATE_OPEN = 2;

    private final Scroller scroller;
    private final int touchSlop;
    private int state = STATE_CLOSED;
    /**
     * downX is where the gesture began, for the touch-slop test; lastX is the previous event's x,
     * for per-move deltas.
     */
    private float downX;
    private float lastX;
    /**
     * Stays true from crossing the slop until release, which keeps computeScroll from settling
     * state while a finger still holds the row.
     */
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getContentView() {
        return getChildAt(0);
    }

    private View getMenuView() {
        // Only the first two children are used; any further child is neither measured nor laid
        // out.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // Under an UNSPECIFIED width the row takes the content's own width; under EXACTLY or
        // AT_MOST it takes the full spec size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        View menu = getMenuView();
        if (menu != null) {
            // The menu keeps its natural width, and its height is forced to the content's height
            // so it fills the row.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The menu's width is not added, so the menu lies outside the bounds and shows only once
        // scrolled in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content == null) {
            return;
        }
        int width = r - l;
        content.layout(0, 0, width, content.getMeasuredHeight());
        View menu = getMenuView();
        if (menu != null) {
            // Placed at x = width, just past the right edge; a scrollX equal to the menu width
            // brings it fully into view.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        }
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /** STATE_CLOSED, STATE_MOVING (1, while dragged or settling) or STATE_OPEN. */
    public int getState() {
        return state;
    }

    /** Where the menu shows when open, in the parent's coordinates. */
    public Rect getMenuRect() {
        // Built from the layout bounds and not from scrollX, so the rect is the same whether the
        // menu is open or not. It is empty in width when there is no menu.
        return new Rect(getRight() - getMenuWidth(), getTop(), getRight(), getBottom());
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Stops any animation in flight so a new one starts from the current position rather than
        // competing with it.
        scroller.abortAnimation();
        if (getScrollX() == x) {
            // Already at the target, so no animation runs and state settles at once.
            state = x == 0 ? STATE_CLOSED : STATE_OPEN;
            return;
        }
        state = STATE_MOVING;
        // Animates by the remaining distance over 250 ms; from scrollX 40 to a 120 px menu that is
        // dx 80.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. Each frame applies the Scroller's position and asks for another
        // frame until it reports done; on the following call state is resolved from where scrollX
        // ended.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (state == STATE_MOVING && !dragging) {
            state = getScrollX() == 0 ? STATE_CLOSED : STATE_OPEN;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // After interception the following events go to onTouchEvent with lastX still at
                // downX, so the first dragged move covers the whole distance travelled since the
                // down.
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past the slop claims the gesture from the children and
                // stops the parent intercepting; vertical movement never starts a drag here.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    state = STATE_MOVING;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                // Claiming the down is what brings this gesture's later events here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    state = STATE_MOVING;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left raises scrollX. With scrollX 30, lastX 200 and x 180
                    // the target is 50, clamped to 0..menu width.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                }
                // Updated on every move, including moves under the slop, so those moves never
                // shift the row.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past halfway the menu opens, otherwise it closes. With a 120 px menu,
                    // scrollX 61 opens and 60 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A release without a drag counts as a click; a cancel without a drag does
                    // nothing.
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
