/*
 * A download button that draws a circular progress pie and swaps a state icon as a download goes
 * from not started to downloading to done. The inner ProgressCircleView, added first, fills the
 * layout and draws from the outer state and progress fields. The second child, an ImageView from
 * XML, is laid out over the circle's centre. setProgress moves the state from 0 to -1 and redraws.
 * A value above 1 calls markDownloaded, which sets state 1 and plays an animation that changes the
 * icon at its smallest point.
 */
package com.valrira.student.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrira.student.R;

/**
 * 下载按钮的状态图标和进度显示
 * progress:下载进度
 * state:下载状态
 */

public class ProgressDownLoadView extends RelativeLayout {
    /**
     * Fraction of the pie to draw, from 0 to 1.
     */
    private float progress;
    private View stateIcon;
    /**
     * 0 means not downloaded, -1 downloading, -2 paused and 1 downloaded. The inner view's onDraw
     * reads this field directly.
     */
    private int state;
    /**
     * Sizes both the icon square and the solid white centre disc.
     */
    private float innerRatio = 0.5f;//中心白色圆半径与圆圈半径的比例
    private ProgressCircleView progressView;
    private Context context;

    public ProgressDownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The circle fills this layout's bounds, in coordinates local to this layout.
        progressView.layout(0, 0, right - left, bottom - top);
        // Child 0 is the progress view added in init, so an ImageView must be declared as child 1.
        // Without it stateIcon is null and the layout call below throws.
        stateIcon = getChildAt(1);
        // radius was set in the circle's measure pass, which runs before this. With radius 40 and
        // ratio 0.5 the inset is 20, so the icon spans 20 to 60 on both axes: a 40-pixel square,
        // as wide as the white centre disc.
        int l = (int) (progressView.radius * (1 - innerRatio));
        int t = (int) (progressView.radius * (1 - innerRatio));
        int r = (int) (progressView.radius * 2 - progressView.radius * (1 - innerRatio));
        int b = (int) (progressView.radius * 2 - progressView.radius * (1 - innerRatio));
        stateIcon.layout(l, t, r, b);
    }

    private void init() {
        progress = 0;
        // Starting at state 0 with progress 0 means only the grey ring is drawn.
        state = 0;//未下载
        progressView = new ProgressCircleView(context);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(progressView, mLayoutParams);
    }

    /**
     * 改变stateIcon的动画
     */
    private void animateStateIcon() {
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);

        // Over 500 ms the icon shrinks to nothing and back while fading to half alpha.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(stateIcon, scaleX, scaleY, alpha).setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue("scaleX");
                // The image swap happens while scaleX is below 0.1, so the change is hidden while
                // the icon is tiny. It can run on several frames, and each one sets the same
                // image.
                if (value < 0.1f) {
                    switch (state) {
                        case -1://正在下载
                            ((ImageView) stateIcon).setImageResource(R.mipmap.downloading);
                            break;
                        case 0://未下载
                            ((ImageView) stateIcon).setImageResource(R.mipmap.undownload);
                            break;
                        // A paused download shows the same image as a download not yet started.
                        case -2://已暂停
                            ((ImageView) stateIcon).setImageResource(R.mipmap.undownload);
                            break;
                        case 1://已下载
                            ((ImageView) stateIcon).setImageResource(R.mipmap.downloaded);
                            break;
                    }
                }
            }
        });
        objectAnimator.start();

    }

    public void markDownloaded() {
        state = 1;//已下载
        animateStateIcon();
    }

    public int getState() {
        return state;
    }

    public void setProgress(float progress) {
        // Accepts 0 to 1 inclusive. Only state 0 moves to -1; any other state, including 1, keeps
        // its value while the pie updates.
        if (progress >= 0 && progress <= 1.0f) {
            if (state == 0) {
                state = -1;//正在下载
            }
            this.progress = progress;
            progressView.invalidate();
        } else if (progress >= 1.0f) {//下载完成
            markDownloaded();
        }
    }

    class ProgressCircleView extends View {
        private Paint progressPaint;
        private Paint trackPaint;
        private Paint centerPaint;
        private int progressColor;
        private int trackColor;
        /**
         * Half of the smaller content side. It is recomputed on every measure and stays 0 until
         * the first one.
         */
        private int radius;

        public ProgressCircleView(Context context) {
            super(context);
            initPaints();
        }

        private void initPaints() {
            progressColor = 0xff1997eb;//进度颜色
            trackColor = 0xff99a5bf;//圆圈颜色
            //画小课进度！
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setColor(progressColor);
            //画圆圈
            trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.FILL);
            trackPaint.setColor(trackColor);

            centerPaint = new Paint();
            centerPaint.setAntiAlias(true);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(0xffffffff);
        }

        private void drawBackground(Canvas canvas) {
            //内容区域的中心点
            float ox = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
            float oy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

            // A grey disc with a white disc 3 px smaller on top leaves a 3 px grey outline.
            canvas.drawCircle(ox, oy, radius, trackPaint);
            centerPaint.setColor(0xffffffff);
            canvas.drawCircle(ox, oy, radius - 3, centerPaint);
        }

        private void drawProgress(Canvas canvas, float progress) {
            float ox = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
            float oy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
            // The oval is centred on the origin because the canvas is moved to the content centre
            // next.
            RectF ovalRect = new RectF(-radius, -radius, radius, radius);
            canvas.translate(ox, oy);
            // The sweep starts at -91 degrees, just before straight up, and runs clockwise.
            // Progress 0.25 sweeps 90 degrees, and useCenter true draws a pie slice.
            canvas.drawArc(ovalRect, -91, progress * 360, true, progressPaint);

            // A half-transparent white layer covers the pie except for a 3 px rim, then a solid
            // white disc covers the centre. With radius 40 these are radii 37 and 20.
            centerPaint.setColor(0x99ffffff);
            canvas.drawCircle(0, 0, radius - 3, centerPaint);
            centerPaint.setColor(0xffffffff);
            canvas.drawCircle(0, 0, radius * innerRatio, centerPaint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every state except 0 draws the pie over the background. A state outside these four
            // draws nothing.
            switch (state) {
                case -1://正在下载
                    drawBackground(canvas);
                    drawProgress(canvas, progress);
                    break;
                case 0://未下载
                    drawBackground(canvas);
                    break;
                case -2://已暂停
                    drawBackground(canvas);
                    drawProgress(canvas, progress);
                    break;
                case 1://已下载
                    drawBackground(canvas);
                    drawProgress(canvas, progress);
                    break;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int width;
            int height;

            // EXACTLY takes the given size. Otherwise the view wants 2*radius plus padding,
            // limited by an AT_MOST size. Because radius comes from the previous measure, the
            // first wrap_content pass asks for only the padding.
            if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            } else {
                width = 2 * radius + getPaddingLeft() + getPaddingRight();
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, widthSize);
                }
            }

            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            } else {
                height = 2 * radius + getPaddingTop() + getPaddingBottom();
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
            }
            setMeasuredDimension(width, height);
            // For example, 100 by 80 of content with no padding gives radius 40.
            radius = (int) (1f / 2 * Math.min(width - getPaddingLeft() - getPaddingRight(),
                    height - getPaddingTop() - getPaddingBottom()));
        }
    }
}
