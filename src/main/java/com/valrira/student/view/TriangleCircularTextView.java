/*
 * Draws a corner ribbon at the bottom right of a layout: a filled band across the corner, a circle
 * that rounds the corner itself, and optional text turned to run along the band. The band size,
 * corner radius, text and text size come from XML attributes, and setText and setBgColor change
 * the text and fill color and then redraw. The layout's children are drawn after onDraw, so they
 * appear over the ribbon.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valrira.student.R;
import com.obvimex.libutil.DensityUtils;

public class TriangleCircularTextView extends RelativeLayout {

    /**
     * White text whose size comes from the android:textSize attribute when one is given.
     */
    private Paint textPaint = new Paint();
    private String text;
    private Paint trianglePaint;

    /**
     * Distance from the corner at which the band's outer edge meets the bottom and right edges; it
     * is read from the text_size attribute.
     */
    private int triangleSize;
    /**
     * Holds the raw corner_radius value until the end of the constructor, then a pixel size.
     */
    private int cornerSize;

    public TriangleCircularTextView(Context context) {
        this(context, null);
    }

    public TriangleCircularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleCircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout draws itself only when told to; onDraw holds the whole ribbon.
        setWillNotDraw(false);

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);

        trianglePaint = new Paint();
        trianglePaint.setAntiAlias(true);
        trianglePaint.setDither(true);
        trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trianglePaint.setColor(Color.BLUE);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleCircularTextView, defStyleAttr, 0);

        // Only attributes actually set in XML are visited, so unset ones keep their field
        // defaults: no text, a zero band size and a zero corner value before conversion.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.TriangleCircularTextView_android_text:
                    text = typedArray.getString(attr);
                    break;
                case R.styleable.TriangleCircularTextView_android_textSize:
                    textPaint.setTextSize(typedArray.getDimension(attr, 12));
                    break;
                case R.styleable.TriangleCircularTextView_text_size:
                    triangleSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.TriangleCircularTextView_corner_radius:
                    // The radius is read as a plain integer and treated as dp below.
                    cornerSize = typedArray.getInt(attr, 0);
                    break;
            }
        }

        typedArray.recycle();

        // For example, corner_radius 4 at density 2 becomes 8 - 2 = 6px.
        cornerSize = DensityUtils.dp2px(context, cornerSize) - 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        // The corner is taken from this view's own bottom and right edges, in its local
        // coordinates.
        int bottom = getHeight();
        int right = getWidth();

        // The four points form a band whose outer edge meets the edges triangleSize from the
        // corner and whose inner edge meets them cornerSize from it; with 60 and 6 the band spans
        // 54px along each edge.
        path.moveTo(right - triangleSize, bottom);
        path.lineTo(right - cornerSize, bottom);
        path.lineTo(right, bottom - cornerSize);
        path.lineTo(right, bottom - triangleSize);
        path.close();
        canvas.drawPath(path, trianglePaint);
        // The circle reaches both edges but not the corner point, so it fills the gap inside the
        // band with a rounded corner.
        canvas.drawCircle(right - cornerSize, bottom - cornerSize, cornerSize, trianglePaint);

        if (text == null) {
            return;
        }

        canvas.save();
        Rect textBound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        // Moves the origin to about a quarter of triangleSize in from the corner, offset by half
        // the text's size so the text sits centred in the band.
        canvas.translate(right - triangleSize / 4 - textBound.width() / 2, bottom - triangleSize / 4 + textBound.height() / 2);
        // 315 degrees clockwise is 45 degrees counter-clockwise, so the text runs up to the right
        // along the band.
        canvas.rotate(315);
        // The baseline is placed half the text height below the new origin.
        canvas.drawText(text, 0, textBound.height() / 2, textPaint);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setText(String content) {
        this.text = content;
        invalidate();
    }

    public void setBgColor(int color) {
        trianglePaint.setColor(color);
        invalidate();
    }
}
