/*
 * Draws a two-ball loading animation whose phase comes from a ValueAnimator tied to attachment and
 * visibility. The animator repeats a 0-to-1 fraction forever. Each update stores the fraction and
 * invalidates. onDraw turns the fraction into an angle that sets where each ball sits and how big
 * it is. Attaching while shown, or becoming shown while attached, starts the animator; detaching
 * or hiding cancels it. Apart from setDuration, the setters only change fields read at measure or
 * draw time, and they request no layout or redraw themselves.
 */
package com.valrira.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Two balls that swap places side to side around the centre, each growing as it passes in front
 * (between minRadius and maxRadius) and shrinking behind, while the view is shown.
 */
public class LoadingView extends View {

    private final Paint oneBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint twoBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Milliseconds for one full cycle, that is, one pass of fraction from 0 to 1.
     */
    private long duration = 1000;
    /**
     * Pixels from the centre to each ball at its farthest. The two radii are also in pixels.
     */
    private int distance = 30;
    private int maxRadius = 12;
    private int minRadius = 5;
    /**
     * Last animated value, from 0 to 1, read by onDraw.
     */
    private float fraction;
    private ValueAnimator animator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        oneBallPaint.setColor(0xFFFFFFFF);
        twoBallPaint.setColor(0xFF1997EB);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Updates a running animator at once; otherwise start() applies the value when it runs.
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public void setOneBallColor(int color) {
        oneBallPaint.setColor(color);
    }

    public void setmTwoBallColor(int color) {
        twoBallPaint.setColor(color);
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size fits both balls at their widest. For example, distance 30 and maxRadius
        // 12 ask for 84 by 24. resolveSize lets the parent's spec cap or override this.
        int w = resolveSize(2 * (distance + maxRadius), widthMeasureSpec);
        int h = resolveSize(2 * maxRadius, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private void start() {
        // The animator is created once and reused. It is started only when not already started, so
        // repeated calls from attach and visibility events don't restart the cycle.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.setDuration(duration);
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShown is true only when this view and every ancestor are visible.
        if (isShown()) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first stops the update listener from invalidating a view that is leaving the
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This runs when this view or any ancestor changes visibility. Requiring attachment as
        // well keeps the animator off while the view is not in a window.
        if (isAttachedToWindow() && isShown()) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // One full turn per cycle. The cosine moves ball one from +distance through the centre to
        // -distance and back, with ball two mirrored.
        double angle = 2 * Math.PI * fraction;
        float offset = (float) (distance * Math.cos(angle));
        // depth > 0: ball one is in front.
        float depth = (float) Math.sin(angle);
        // The radius is mid plus or minus half times depth, so it ranges from minRadius to
        // maxRadius. For example, with max 12 and min 5, mid is 8.5 and half is 3.5. At fraction
        // 0.25, depth is 1, so ball one has radius 12 and ball two has radius 5.
        float mid = (maxRadius + minRadius) / 2f;
        float half = (maxRadius - minRadius) / 2f;
        float oneRadius = mid + half * depth;
        float twoRadius = mid - half * depth;
        // The ball behind is drawn first so the one in front covers it where they overlap.
        if (depth > 0) {
            canvas.drawCircle(cx - offset, cy, twoRadius, twoBallPaint);
            canvas.drawCircle(cx + offset, cy, oneRadius, oneBallPaint);
        } else {
            canvas.drawCircle(cx + offset, cy, oneRadius, oneBallPaint);
            canvas.drawCircle(cx - offset, cy, twoRadius, twoBallPaint);
        }
    }
}
