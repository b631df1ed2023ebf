/*
 * Draws a two-state switch itself, with the CompoundButton's button drawable and background both
 * cleared in the constructor. The checked state and its toggling on click come from
 * CompoundButton. onDraw reads isChecked to choose the track colour and which end the thumb sits
 * at.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, blue when on and grey when off, with a white thumb at the
 * matching end. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = 0xFF1997EB;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so that a tap reaches CompoundButton's click handling, which
        // toggles the state.
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The desired size is 50 by 30 dp; the parent's spec can cap or override it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // With r at half the height, the track's ends are semicircles and the thumb's centre sits
        // r from either end.
        float r = h / 2;
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // Shrinking the thumb by h/15 leaves a rim of track around it. For example, with h = 60, r
        // is 30, the inset is 4 and the thumb's radius is 26.
        float inset = h / 15;
        float cx = isChecked() ? w - r : r;
        canvas.drawCircle(cx, r, r - inset, paint);
    }
}
