/*
 * Draws three dots that keep cycling: in each cycle the left dot hops over the others to the right
 * slot, while the middle and right dots slide one slot left along shallow arcs. onMeasure fixes
 * the dot size, the spacing and the three slot positions from the measured width. onDraw paints
 * the dots at positions that the animator updates, and starts that animator on its first call.
 * Colors are blends between white and the theme blue that shift with the animation, so each slot
 * keeps the same shade from one cycle to the next.
 */
package com.valrira.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrira.student.R;
import com.valrira.student.util.ColorGradient;
import com.obvimex.libutil.DensityUtils;

/**
 * 三个点loading动画
 */
public class ThreePointLoadingView extends View {

    private Paint paint;

    // 左侧
    private PointF startPoint;
    private float startX;
    private float startY;

    // 中间
    private PointF controlPoint;
    private float midX;
    private float midY;

    // 右侧
    private PointF endPoint;
    private float endX;
    private float endY;

    // 当前
    private float currentX;
    private float currentY;

    // 控制点距离两侧的X偏移值
    private float arcSize;
    // 弧形的高度
    private float arcHeight;

    /**
     * Distance the middle and right dots have moved left in the current cycle, from 0 to arcSize.
     */
    private float animOffset = 0;

    /**
     * Both scale with the measured width: the dot size is a tenth of it and the radius an
     * eighteenth.
     */
    private float dotSize;
    private float dotRadius;

    // 动画
    private ValueAnimator animator;
    private ColorGradient colorInterpolator;

    private int thirdColor;
    private int firstColor;
    private int secondColor;

    /**
     * Three dot diameters plus two gaps of dotSize; the row of dots is centred on this width.
     */
    private float patternWidth;


    private int measuredWidth;
    private int measuredHeight;

    public ThreePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
        paint.setStyle(Paint.Style.FILL);

        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();

        colorInterpolator = new ColorGradient(ContextCompat.getColor(getContext(), R.color.white),
                ContextCompat.getColor(getContext(), R.color.theme_blue));

        firstColor = colorInterpolator.blend(0.5f);
        secondColor = colorInterpolator.blend(0f);
        thirdColor = colorInterpolator.blend(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is added after the spec is resolved, so the measured size can exceed an EXACTLY
        // spec by the padding.
        measuredWidth = measureDimension(widthMeasureSpec, DensityUtils.dp2px(getContext(), 84)) + getPaddingLeft() + getPaddingRight();
        measuredHeight = measureDimension(heightMeasureSpec, DensityUtils.dp2px(getContext(), 40)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);

        // For a 180px width: dotSize 18, dotRadius 10, patternWidth 96 and arcSize 38, giving slot
        // centres at x = 52, 90 and 128. Each is exactly arcSize from the next, which is why a
        // shift of up to arcSize moves a dot by one slot.
        dotSize = measuredWidth * 1f / 10;
        dotRadius = measuredWidth * 1f / 18;
        patternWidth = dotRadius * 6 + dotSize * 2;
        arcSize = dotSize + dotRadius * 2;

        currentX = startX = (measuredWidth - patternWidth) / 2 + dotRadius;
        currentY = startY = measuredHeight / 2;

        // 初始化第一条贝塞尔曲线
        startPoint.set(startX, startY);
        controlPoint.set(startX + arcSize / 2, startY - arcSize / 2);
        endPoint.set(midX, midY);

        midX = (measuredWidth - patternWidth) / 2 + dotRadius * 3 + dotSize;
        midY = measuredHeight / 2;
        endX = (measuredWidth - patternWidth) / 2 + dotRadius * 5 + dotSize * 2;
        endY = measuredHeight / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 勾股定理计算弧高
        arcHeight = (float) Math.sqrt((arcSize / 2) * (arcSize / 2) - (arcSize / 2 - animOffset) * (arcSize / 2 - animOffset));

        paint.setColor(firstColor);
        // The middle dot dips below the line while the right dot rises above it.
        canvas.drawCircle(midX - animOffset, midY + arcHeight, dotRadius, paint);

        paint.setColor(secondColor);
        canvas.drawCircle(endX - animOffset, endY - arcHeight, dotRadius, paint);

        paint.setColor(thirdColor);
        canvas.drawCircle(currentX, currentY, dotRadius, paint);

        // The animator is built once, on the first draw, after measuring has set arcSize.
        if (animator == null) {
            startAnimation();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    /**
     * 启动动画
     */
    private void startAnimation() {
        // One cycle runs the offset from 0 to arcSize in 1000ms and repeats without end; the 500ms
        // delay comes before the first run.
        animator = ValueAnimator.ofFloat(0, arcSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (float) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();

                // Blend weights move from 0.5 to 1 for the middle dot, from 0 to 0.5 for the right
                // dot and from 1 to 0 for the hopping dot. At the end of a cycle the dots now in
                // the left, middle and right slots carry 1, 0.5 and 0, the same as at the start.
                firstColor = colorInterpolator.blend(0.5f + fraction * 0.5f);
                secondColor = colorInterpolator.blend(0f + fraction * 0.5f);
                thirdColor = colorInterpolator.blend(1 - fraction);

                // First half: the dot hops from the left slot to the middle over a control point
                // arcSize/2 above the line; factor rescales a fraction of 0 to 0.5 into 0 to 1.
                if (fraction < 0.5) {
                    float factor = fraction * 2;
                    startPoint.set(startX, startY);
                    controlPoint.set(startX + arcSize / 2, startY - arcSize / 2);
                    endPoint.set(midX, midY);
                    currentX = quadBezier(factor, startPoint.x, controlPoint.x, endPoint.x);
                    currentY = quadBezier(factor, startPoint.y, controlPoint.y, endPoint.y);
                } else {
                    // Second half: the dot goes from the middle to the right slot with the control
                    // point below the line, so this part of the path dips under it.
                    float factor = (float) (fraction - 0.5) * 2;
                    startPoint.set(midX, midY);
                    controlPoint.set(midX + arcSize / 2, midY + arcSize / 2);
                    endPoint.set(endX, endY);
                    currentX = quadBezier(factor, startPoint.x, controlPoint.x, endPoint.x);
                    currentY = quadBezier(factor, startPoint.y, controlPoint.y, endPoint.y);
                }
                // Each update requests a redraw so that onDraw reads the new offset, colors and
                // position.
                postInvalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setStartDelay(500);
        animator.start();
    }


    /**
     * 获取二次贝塞尔曲线的横纵坐标
     *
     * @param t     曲线长度比例
     * @param start 起始点
     * @param con   控制点
     * @param end   终止点
     * @return 返回t对应的点
     */
    private float quadBezier(float t, float start, float con, float end) {
        // Quadratic Bézier coordinate: at t = 0.5 it is start/4 + con/2 + end/4. For example, x
        // values 52, 71 and 90 give 71, and y values 50, 31 and 50 give 40.5, the top of the first
        // hop.
        return (1 - t) * (1 - t) * start + 2 * t * (1 - t) * con + t * t * end;
    }

    /**
     * 测量宽高
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        // EXACTLY uses the given size, AT_MOST the smaller of the given size and the default, and
        // UNSPECIFIED the default.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int mDimension = specSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                mDimension = specSize;
                break;
            case MeasureSpec.AT_MOST:
                mDimension = Math.min(specSize, defaultSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                mDimension = defaultSize;
                break;
        }
        return mDimension;
    }

}
