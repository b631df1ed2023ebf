/*
 * Resizes a ViewPager to the height of the view passed to setContentView. onMeasure measures that
 * view with unbounded height and caches the result in the view's tag. It then either applies the
 * height at once or starts HeightAnimation, which steps the layout-params height from the old
 * value to the new one and requests layout on each frame. While the animation runs, the animating
 * flag makes onMeasure skip this logic and measure normally.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 *  有方法可以让ViewPager自适应该页面的高度
 * */
public class WrappingViewPager extends ViewPager implements Animation.AnimationListener {

    private HeightAnimation heightAnimation = new HeightAnimation();
    private View contentView;
    private boolean animating = false;
    private long animationDuration = 100L;

    public WrappingViewPager(Context context) {
        super(context);
        heightAnimation.setAnimationListener(this);
    }

    public WrappingViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        heightAnimation.setAnimationListener(this);
    }



    /**
     * Holds the views whose height is cached in their tag; the tag is read back only for views in
     * this list.
     */
    private List<View> measuredViews = new ArrayList<>();
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!animating && contentView != null) {
            int height = 0;
            if (measuredViews.contains(contentView) && contentView.getTag() != null) {
                height = (Integer) contentView.getTag();
            } else {
                // UNSPECIFIED lets the content report its full natural height instead of being
                // clipped to the pager's current size.
                contentView.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = contentView.getMeasuredHeight();
                Log.d("measure","measure"+height);
                // A zero height is not cached, so a view that is not yet laid out is measured
                // again on the next pass.
                if (height != 0) {
                    measuredViews.add(contentView);
                    contentView.setTag(height);
                }
            }

            if(height < getMinimumHeight())
                height = getMinimumHeight();
            int measureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            // When the current height is non-zero and the spec differs, the change is animated
            // from the current height. Otherwise, as when that height is 0, the new height is
            // applied directly.
            if (getLayoutParams().height != 0 && heightMeasureSpec != measureSpec) {
                heightAnimation.setHeights(height, getLayoutParams().height);
                heightAnimation.setDuration(animationDuration);
                startAnimation(heightAnimation);
                // The flag is also set here so that measure passes before onAnimationStart do not
                // start the animation again.
                animating = true;
            } else {
                heightMeasureSpec = measureSpec;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContentView(View contentView) {
        Log.d("measure","view_size:"+measuredViews.size());
        this.contentView = contentView;
        // Requesting layout triggers onMeasure, so the pager adopts the new view's height.
        requestLayout();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        heightAnimation.setInterpolator(interpolator);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private class HeightAnimation extends Animation {
        private int targetHeight;
        private int startHeight;
        private int heightDelta;

        void setHeights(int targetHeight, int startHeight) {
            this.targetHeight = targetHeight;
            this.startHeight = startHeight;
            this.heightDelta = targetHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime >= 1) {
                getLayoutParams().height = targetHeight;
            } else {
                // Going from 200 to 500, interpolatedTime 0.5 gives 200 + 150 = 350.
                int delta = (int) (interpolatedTime * heightDelta);
                getLayoutParams().height = startHeight + delta;
            }
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the framework that the animation changes the view's bounds.
            return true;
        }
    }
}
