/*
 * Draws a centred row of dots, one per page, and marks the selected page's dot in the selected
 * colour. The caller must call setCircleCount first, because the count starts at 0. onPageSelected
 * moves the highlight and redraws. Scrolling between pages is not animated. Drawing and tap
 * handling both place dots with circleX, so what is drawn and what is hit stay in step. A tap
 * reaches the listener on ACTION_UP as the index of the dot under the finger's x.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots, one per page, for a MagicIndicator: the dot of the selected page is drawn in the
 * selected colour, the others in the normal colour. A tap on a dot is passed to the click listener.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    /**
     * Stored in pixels, converted from 3dp and 8dp by screen density; at density 2 the radius is 6
     * and the spacing 16.
     */
    private final int radius;
    private final int spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setCircleCount is called this stays 0, so nothing is drawn and the measured width is
     * only the padding.
     */
    private int circleCount;
    private int currentIndex;
    private int normalCircleColor = 0xFFCCCCCC;
    private int selectedCircleColor = 0xFF1997EB;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (3 * density);
        spacing = (int) (8 * density);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        // The measured width depends on the count, so layout must be redone as well as redrawn.
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
        // A View that is not clickable lets ACTION_DOWN go unclaimed, so the later ACTION_UP that
        // onTouchEvent waits for would not arrive.
        setClickable(listener != null);
    }

    /** The x of the centre of dot i, the row centred in the view. */
    private float circleX(int i) {
        // Row width is the dot diameters plus the gaps between them. With 3 dots, radius 6 and
        // spacing 16 it is 36 + 32 = 68; in a 100 px view the first centre is 16 + 6 = 22, then 50
        // and 78, one pitch of 28 apart. Centring uses the whole view width, not the padded area.
        float rowWidth = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        return (getWidth() - rowWidth) / 2 + radius + i * (2 * radius + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same row width as circleX plus padding; resolveSize then yields to an exact or smaller
        // size from the parent.
        int width = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // A currentIndex outside 0..circleCount-1 leaves every dot in the normal colour.
            paint.setColor(i == currentIndex ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(circleX(i), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < circleCount; i++) {
                // Only x is checked. Each dot's zone reaches half a gap past its edge, so the
                // zones of neighbours meet; with radius 6 and spacing 16 it is ±14 around a centre
                // 28 apart. At a shared edge, break picks the lower index.
                if (Math.abs(event.getX() - circleX(i)) <= radius + spacing / 2f) {
                    circleClickListener.onCircleClick(i);
                    break;
                }
            }
        }
        // The super call keeps the normal click handling and claims the gesture while the view is
        // clickable.
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; the dot count changes only through setCircleCount.
        invalidate();
    }

    public interface OnCircleClickListener {
        void onCircleClick(int index);
    }
}
