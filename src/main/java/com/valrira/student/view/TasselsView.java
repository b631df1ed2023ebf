/*
 * Draws a fringe of 13 equal vertical stripes across the full width, alternating two fill colors,
 * each stripe ending in a round tip at the bottom. onMeasure stores the width and height that
 * onDraw divides up, and falls back to a 56dp height when the parent does not fix one;
 * getDefaultHeight exposes that fallback so callers can size around it.
 */
package com.valrira.student.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.obvimex.libutil.DensityUtils;

public class TasselsView extends View {

    private Paint primaryPaint;
    private Paint secondaryPaint;
    /**
     * Sizes saved in onMeasure for onDraw; the width is the spec size as given.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int defaultHeight;

    public TasselsView(Context context) {
        this(context, null);
    }

    public TasselsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TasselsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Height used whenever the height spec is not EXACTLY.
        defaultHeight = DensityUtils.dp2px(context, 56f);

        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setColor(Color.parseColor("#1884d7"));
        primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        primaryPaint.setDither(true);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setColor(Color.parseColor("#0e91e6"));
        secondaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        secondaryPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED both get the fixed default height, even if the parent offers
        // less room.
        if (mode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(measuredWidth, defaultHeight);
            measuredHeight = defaultHeight;
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float yMargin = 0;
        // Stripe width: for a 260px width each of the 13 stripes is 20px wide.
        float instance = measuredWidth / 13f;
        float startWidth = 0;
        for (int i = 0; i < 13; i++) {
            float endWidth = startWidth + instance;
            // Even indices use the primary paint, so the first and last stripes share it: seven
            // stripes are primary and six are secondary.
            if (i % 2 == 0) {
                // With 20px stripes the rectangle runs from the top down to height - 10, and a
                // circle of radius 10 centred there rounds the tip so that its lowest point
                // touches the bottom edge.
                canvas.drawRect(startWidth, yMargin, endWidth, measuredHeight - instance / 2, primaryPaint);
                canvas.drawCircle(startWidth + instance / 2, measuredHeight - instance / 2, instance / 2, primaryPaint);
            } else {
                canvas.drawRect(startWidth, yMargin, endWidth, measuredHeight - instance / 2, secondaryPaint);
                canvas.drawCircle(startWidth + instance / 2, measuredHeight - instance / 2, instance / 2, secondaryPaint);
            }
            startWidth = endWidth;
        }
    }
}
