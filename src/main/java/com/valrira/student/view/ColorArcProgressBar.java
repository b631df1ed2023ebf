/*
 * Draws a round-capped 270° gauge: a grey track, a gradient arc over the share shownValues/100 of
 * it, and shownValues as a whole percentage in the centre. setCurrentValues clamps the target to
 * 0..100. It then runs a one-second ValueAnimator from the value drawn now to that target, and
 * each frame stores the new value and redraws. onSizeChanged sets the arc bounds and gradient
 * centre that onDraw uses.
 */
package com.valrira.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc gauge from 0 to 100: a grey track, a coloured arc up to the current value and
 * the value in the middle. setCurrentValues animates to the new value.
 */
public class ColorArcProgressBar extends View {

    /**
     * Android angles run clockwise from 3 o'clock, so 135° is the bottom-left. The 270° sweep ends
     * at the bottom-right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final float MAX_VALUES = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * currentValues is the clamped target; shownValues is what onDraw paints at the moment.
     */
    private float currentValues;
    private float shownValues;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(0xFF333333);
    }

    /** The value shown, 0 to 100 (clamped). */
    public void setCurrentValues(float currentValues) {
        // Example: 130 becomes 100 and -5 becomes 0.
        this.currentValues = Math.max(0, Math.min(MAX_VALUES, currentValues));
        // Starting from shownValues rather than 0 makes the arc move on from where it is drawn
        // now.
        ValueAnimator animator = ValueAnimator.ofFloat(shownValues, this.currentValues);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value comes back boxed as a Float. Each update triggers a redraw.
                shownValues = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = progressPaint.getStrokeWidth();
        // The stroke is centred on the arc's path, so the stroke width is taken off the side.
        // Example: a 300×200 view with an 8 dp stroke at density 2 (16 px) gives a 184 px square
        // at (58, 8). The stroke's outer edge then just touches the top.
        float size = Math.min(w, h) - stroke;
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        arcRect.set(left, top, left + size, top + size);
        // With null positions the four colours are spread evenly from 3 o'clock clockwise: green
        // at 0°, yellow at 120°, red at 240°, green at 360°. The arc shows whatever part of that
        // lies under its span.
        progressPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN}, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Example: shownValues 50 sweeps 135°, half of the track.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * shownValues / MAX_VALUES, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // text's height on the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // %.0f rounds to a whole number. Example: 49.6 is shown as "50%".
        canvas.drawText(String.format("%.0f%%", shownValues), getWidth() / 2f, y, textPaint);
    }
}
