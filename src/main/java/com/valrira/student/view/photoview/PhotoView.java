/*
 * Shows an image that, once enable() is called, can be zoomed by pinch or double tap, and that can
 * animate between another image view's screen rectangle and its own. Zoom only changes the view's
 * own scaleX and scaleY, clamped by zoomTo to 1..MAX_SCALE. The transitions change translation and
 * scale with the pivot at the top-left corner. getImageViewInfo captures the source view's
 * rectangle first, and animateFrom or animateTo read it once this view has been laid out.
 */
package com.valrira.student.view.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enabled, zooms with a pinch (1x to 3x) or a double tap, and that can
 * grow out of (animateFrom) or shrink back into (animateTo) the place of another image view.
 */
public class PhotoView extends ImageView {

    /**
     * Largest zoom zoomTo allows; the smallest is 1, the laid-out size.
     */
    private static final float MAX_SCALE = 3f;
    /**
     * Length in milliseconds of both the grow and the shrink animation.
     */
    private static final long ANIMA_DURATION = 300;

    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the zoom gestures on. */
    public void enable() {
        zoomEnabled = true;
        // The detectors are built on the first call only, so a second call just sets the flag
        // again. zoomEnabled is never true without them, which onTouchEvent relies on.
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The pinch factor multiplies the current scale, so steps compound: at 2x a
                    // factor of 1.2 gives 2.4, while 1.6 would give 3.2, clamped to 3.
                    zoomTo(getScaleX() * detector.getScaleFactor());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A plain tap waits until a double tap is ruled out, then goes through
                    // performClick so an OnClickListener still fires.
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Toggles: any zoom above 1x resets to 1x, otherwise it jumps to 2x.
                    zoomTo(getScaleX() > 1f ? 1f : 2f);
                    return true;
                }
            });
        }
    }

    private void zoomTo(float scale) {
        // Clamps into [1, MAX_SCALE]: 0.5 becomes 1 and 4 becomes 3.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event. Returning true keeps the whole gesture coming to this
        // view, so ImageView's own touch handling is skipped while zoom is on.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** The screen place and scale type of an image view. */
    public static PhotoViewInfo getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // Screen pixels: left and top come from getLocationOnScreen, and the laid-out width and
        // height are added to give right and bottom.
        RectF rect = new RectF(location[0], location[1],
                location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
        return new PhotoViewInfo(rect, imageView.getScaleType());
    }

    private RectF screenRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    /** Shows the view growing from where info's image view is to its own place. */
    public void animateFrom(PhotoViewInfo info) {
        RectF own = screenRect();
        // Before layout the size is 0 and the scale ratios below would divide by it, so the view
        // is left as it is.
        if (own.width() <= 0 || own.height() <= 0) {
            return;
        }
        // A top-left pivot keeps that corner fixed while scaling, so translation alone puts it on
        // the source's corner. Example: a source at (100, 400) sized 200x150 and this view at (0,
        // 0) sized 1080x810 give a translation of (100, 400) and a scale of about 0.185 both ways.
        setPivotX(0);
        setPivotY(0);
        setTranslationX(info.screenRect.left - own.left);
        setTranslationY(info.screenRect.top - own.top);
        setScaleX(info.screenRect.width() / own.width());
        setScaleY(info.screenRect.height() / own.height());
        // setListener(null) drops a listener left by an earlier animateTo, since the view's
        // property animator keeps it from one animation to the next.
        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(ANIMA_DURATION).setListener(null).start();
    }

    /** Shrinks the view into where info's image view is, then runs completeCallBack. */
    public void animateTo(PhotoViewInfo info, final Runnable completeCallBack) {
        RectF own = screenRect();
        if (own.width() <= 0 || own.height() <= 0) {
            // With no size there is nothing to animate, so the callback runs at once.
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        setPivotX(0);
        setPivotY(0);
        // own.left already counts the current translation, so getTranslationX is added back to
        // turn the gap into an absolute translation target.
        animate().translationX(info.screenRect.left - own.left + getTranslationX())
                .translationY(info.screenRect.top - own.top + getTranslationY())
                .scaleX(info.screenRect.width() / own.width())
                .scaleY(info.screenRect.height() / own.height())
                .setDuration(ANIMA_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This also runs if the animation is cancelled. It clears this listener so
                        // later animations do not rerun the callback, and it puts the view back at
                        // its laid-out place and size before calling back.
                        animate().setListener(null);
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1f);
                        setScaleY(1f);
                        if (completeCallBack != null) {
                            completeCallBack.run();
                        }
                    }
                }).start();
    }
}
