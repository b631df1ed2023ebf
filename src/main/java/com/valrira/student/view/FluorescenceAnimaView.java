/*
 * Animates a glowing slider that sweeps left to right along a thin horizontal track with faded
 * ends. Each invalidate moves the slider right. Each draw paints the track, a filled bar up to the
 * slider, and a radial glow, then schedules the next frame 15 ms later until the slider reaches
 * the right edge. Progress percentages and the end are reported to an optional listener. The sizes
 * recorded in onMeasure feed all drawing math, so drawing relies on measurement having run first.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**荧光动画进度条
 */
public class FluorescenceAnimaView extends View {

    /**
     * 自身尺寸
     */
    int viewHeight;
    int viewWidth;

    /**
     * 滑动距离
     */
    Point sweepPoint;

    /**
     * 进度条
     */
    Paint trackPaint;
    Shader trackShader;
    Rect trackRect;

    /**
     *滑动进度
     */
    Paint progressPaint;
    Rect progressRect;
    /**滑块
     */
    Paint glowPaint;
    Shader glowShader;
    /**
     * Glow size, recomputed each draw: 10 at either edge, rising to 20 at the horizontal center.
     */
    float glowRadius;

    private ProgressListener progressListener;
    /**
     * Last percentage sent, so repeated draws at the same value don't call the listener again.
     */
    private int lastProgress;
    private boolean running=false;

    public FluorescenceAnimaView(Context context) {
        this(context,null);
    }

    public FluorescenceAnimaView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FluorescenceAnimaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**设置进度监听
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener=progressListener;
    }

    private void initialize() {
        glowRadius=20;
        sweepPoint=new Point(((int)glowRadius),0);
        trackPaint=new Paint();
        progressPaint=new Paint();
        glowPaint=new Paint();
    }

    /**启动动画
     */
    public void startAnimation(){
        running=true;
        // Starts the 15 ms frame loop; onDraw keeps rescheduling while running is set.
        postInvalidateDelayed(15);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The step uses integer division, e.g. width 840 moves 10px per call, about 80 steps to
        // cross. Widths under 120 give a step of 0, so the slider never moves.
        sweepPoint.x+=(viewWidth-40)/80;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sweepPoint.y=viewHeight/2;
        // Example at width 400: x = 200 gives radius 20, and x = 0 gives 10.
        glowRadius=10 +(10f*(1f-((float)Math.abs(sweepPoint.x -(viewWidth /2))/ (viewWidth /2))));
        //绘制底层轨道
        if(trackShader==null){
            trackShader=new LinearGradient(0,0,
                    viewWidth,0,
                    new int[]{0x00FFFFFF,0xFFFFFFFF,0x00FFFFFF},
                    null, Shader.TileMode.CLAMP);
            trackPaint.setShader(trackShader);
            trackRect=new Rect(0,viewHeight /2-2,viewWidth,viewHeight /2+2);
        }
        canvas.drawRect(trackRect,trackPaint);

        //绘制滑动进度条
        progressPaint.setShader(trackShader);
        // The progress bar is 8px tall, twice the track, and runs from the left edge to the
        // slider's x.
        progressRect=new Rect(0,viewHeight/2-4,(int)sweepPoint.x,viewHeight/2+4);
        canvas.drawRect(progressRect,progressPaint);
        //绘制滑块
        glowShader=new RadialGradient(sweepPoint.x, sweepPoint.y, glowRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        glowPaint.setShader(glowShader);
        canvas.drawCircle(sweepPoint.x, sweepPoint.y,glowRadius,glowPaint);
        // Drawing stops rescheduling once the glow's right edge reaches the view edge. From then
        // on, every further draw calls onEnd again.
        if(sweepPoint.x<viewWidth-glowRadius){
            if(running) {
                postInvalidateDelayed(15);
            }
        }else{
            Log.e("TAG","onEnd");
            if(progressListener!=null){
                progressListener.onEnd();
            }
        }
        // Maps x onto a 0-100 range with a 10px margin each side, e.g. width 420 and x = 210 give
        // (200/400)*100 = 50. Values outside 1 to 100 are not reported.
        int progress=(int) (((float)(sweepPoint.x-10)/(viewWidth -20))*100);
        if(progressListener!=null&&progress>0&&progress<=100){
            if(progress!=lastProgress&&progressListener!=null){
                lastProgress=progress;
                progressListener.onProgress(lastProgress);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight=getMeasuredHeight();
        viewWidth=getMeasuredWidth();
    }

    /**进度条事件监听
     */
    public interface ProgressListener {
        void onProgress(int progress);
        void onEnd();
    }
}
