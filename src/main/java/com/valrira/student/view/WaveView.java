/*
 * Draws a water-wave fill. It paints one wave length of two waves into a bitmap whenever the size
 * changes, then fills a circle or rectangle with that bitmap through a BitmapShader. onDraw only
 * translates the shader by waveShiftRatio times the width, so moving the waves needs no new
 * bitmap. Nothing is drawn inside until setShowWave(true). A border appears only after setBorder
 * gives it a positive width.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws two sine waves filling the view up to half its height, in a circle or a square, with an
 * optional border. The wave's horizontal shift (0 to 1 of a wave length) is animatable as
 * "waveShiftRatio".
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    /**
     * The wave's amplitude is 5% of the height, and the water level sits at half the height.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final float WATER_LEVEL_RATIO = 0.5f;
    private static final int BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    private static final int FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");

    private boolean showWave;
    private float waveShiftRatio;
    private ShapeType shapeType = ShapeType.CIRCLE;

    private BitmapShader waveShader;
    private final Matrix shaderMatrix = new Matrix();
    private final Paint viewPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPaint.setAntiAlias(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Invalidates only on a real change, which spares redraws when an animator repeats a
        // value.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /**
     * The width is in pixels. It is the stroke width and also the inset of the wave fill from the
     * edges.
     */
    public void setBorder(int width, int color) {
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    /** One wave length (the view's width) of both waves, repeated sideways by the shader. */
    private void createShader() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size can be zero, and Bitmap.createBitmap rejects a zero width or
        // height.
        if (width <= 0 || height <= 0) {
            return;
        }
        // One full sine period spans the width. For example, a width of 200 gives about 0.0314
        // radians per pixel.
        double frequency = 2.0f * Math.PI / width;
        float amplitude = height * AMPLITUDE_RATIO;
        float waterLevel = height * WATER_LEVEL_RATIO;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        float[] waveY = new float[width + 1];
        wavePaint.setColor(BEHIND_WAVE_COLOR);
        for (int x = 0; x <= width; x++) {
            // Screen y grows downward, so each column is filled from the wave line to the bottom,
            // rising and falling around waterLevel.
            float y = (float) (waterLevel + amplitude * Math.sin(x * frequency));
            canvas.drawLine(x, y, x, height, wavePaint);
            waveY[x] = y;
        }
        wavePaint.setColor(FRONT_WAVE_COLOR);
        // The front wave is the same curve shifted a quarter wave length, wrapping over the width
        // + 1 samples. For example, with width 200 the shift is 50, and column 180 reads waveY[230
        // % 201], which is waveY[29].
        int shift = width / 4;
        for (int x = 0; x <= width; x++) {
            canvas.drawLine(x, waveY[(x + shift) % (width + 1)], x, height, wavePaint);
        }
        // REPEAT on x tiles the bitmap for any shift; CLAMP on y stretches its edge rows beyond
        // its height.
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float borderWidth = borderPaint.getStrokeWidth();
        if (showWave && waveShader != null) {
            // A ratio of 1 moves a whole wave length, so it looks the same as 0.
            shaderMatrix.setTranslate(waveShiftRatio * getWidth(), 0);
            waveShader.setLocalMatrix(shaderMatrix);
            viewPaint.setShader(waveShader);
            if (shapeType == ShapeType.CIRCLE) {
                // The circle's radius comes from the width alone, reduced by the border width.
                float r = getWidth() / 2f - borderWidth;
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, viewPaint);
            } else {
                canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth,
                        getHeight() - borderWidth, viewPaint);
            }
        }
        if (borderWidth > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                // The stroke is centred on its path, so the radius is reduced by half the stroke
                // plus one pixel to keep the border inside the view.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                        (getWidth() - borderWidth) / 2f - 1f, borderPaint);
            } else {
                float half = borderWidth / 2f;
                // Insetting by half the stroke keeps the whole stroke inside the bounds.
                canvas.drawRect(half, half, getWidth() - half - 0.5f, getHeight() - half - 0.5f, borderPaint);
            }
        }
    }
}
