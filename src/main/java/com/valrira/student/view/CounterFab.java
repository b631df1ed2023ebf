/*
 * Shows a floating action button with a circular count badge over it. setCount clamps the value to
 * zero or more and turns it into display text. Once the view is laid out, each change starts an
 * overshooting scale animation. onDraw paints the badge circle and text at the current scale while
 * the count is positive or an animation is running. Only the count is kept across state save and
 * restore.
 */
package com.valrira.student.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class CounterFab extends FloatingActionButton {

	/**
	 * Draws the count text, centered on the badge at its x position; onDraw rescales its size each
	 * frame.
	 */
	private final Paint textPaint;
	private final Paint backgroundPaint;
	private final Paint outlinePaint;
	/**
	 * Badge square sized once in the constructor; onDraw moves it but never resizes it.
	 */
	private final Rect badgeBounds;
	private final Rect anchorBounds;
	private final float baseTextSize;
	/**
	 * Pixel height of "99+" at the base size, used to drop the baseline so glyphs sit vertically
	 * centered.
	 */
	private float textHeight;
	private final int shortAnimTime;

	private int count;
	private String countText;

	private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
	private static final int BADGE_COLOR = Color.parseColor("#FFFF4351");

	private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

	/**
	 * Animated pseudo-property: each animator frame writes the scale and schedules a redraw on the
	 * next animation frame, which is how the badge grows or shrinks.
	 */
	private final Property<CounterFab, Float> scaleProperty = new Property<CounterFab, Float>(
			Float.class, "animation") {
		@Override
		public Float get(CounterFab fab) {
			return 0f;
		}

		@Override
		public void set(CounterFab fab, Float value) {
			CounterFab.this.scale = value;
			CounterFab.this.postInvalidateOnAnimation();
		}
	};
	private ObjectAnimator animator;
	/**
	 * Badge scale factor applied to both circle radius and text size; starts at 1 so a badge drawn
	 * before any animation is full size.
	 */
	private float scale;

	public CounterFab(Context context) {
		this(context, null);
	}

	public CounterFab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CounterFab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setUseCompatPadding(true);

		// Sizes are in dp scaled by density, e.g. density 2 gives an 22px text size and a 4px
		// inset.
		float px = getResources().getDisplayMetrics().density;
		baseTextSize = 11 * px;
		float verticalInset = 2 * px;
		shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		scale = 1f;

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(baseTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.SANS_SERIF);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL);

		ColorStateList backgroundTint = getBackgroundTintList();
		if (BADGE_COLOR != 0) {
			//如果有背景颜色则使用
			backgroundPaint.setColor(BADGE_COLOR);
		} else if (backgroundTint != null) {
			//如果没有自定义的颜色，则使用Background的tint颜色
			backgroundPaint.setColor(backgroundTint.getDefaultColor());
		} else {
			//如果这个Background是纯色的则也使用之
			Drawable background = getBackground();
			if (background instanceof ColorDrawable) {
				backgroundPaint.setColor(((ColorDrawable) background).getColor());
			}
		}

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.FILL);
		outlinePaint.setColor(TRANSPARENT_COLOR);

		// measure the text bounds of the widest count text "99+"
		Rect bounds = new Rect();
		String maxText = "99+";
		textPaint.getTextBounds(maxText, 0, maxText.length(), bounds);
		textHeight = bounds.height();

		// base badge radius on max width or height of text
		float textWidth = textPaint.measureText(maxText);
		// The badge is sized for the widest text so it never changes size as the count changes;
		// e.g. if "99+" measured 30px wide, radius = 15 + 4 = 19 and the badge is 38×38.
		float badgeRadius = Math.max(textWidth, textHeight) / 2 + verticalInset;
		badgeBounds = new Rect(0, 0, (int) (2 * badgeRadius), (int) (2 * badgeRadius));
		anchorBounds = new Rect();

		// Initializes countText to "0" so onDraw never draws a null string.
		updateCountText();
	}

	public int getCount() {
		return count;
	}

	/**
	 * Negative values are stored as 0, and an unchanged value returns early with no text update or
	 * animation.
	 */
	public void setCount(int count) {
		if (count != this.count) {
			this.count = count <= 0 ? 0 : count;
			updateCountText();
			if (ViewCompat.isLaidOut(this)) {
				startScaleAnimation();
			}
		}
	}

	public void increment() {
		setCount(count + 1);
	}

	public void decrement() {
		// At zero this passes 0 again, which setCount treats as no change.
		setCount(count > 0 ? count - 1 : 0);
	}

	private void updateCountText() {
		// Counts above 99 collapse to "99+", e.g. 150 shows "99+", which matches the width the
		// badge was sized for.
		if (count > 99) {
			countText =  String.valueOf("99+");
		} else {
			countText = String.valueOf(count);
		}
	}

	private void startScaleAnimation() {
		// pick "to" scale
		final float toScale = count == 0 ? 0f : 1f;
		// "from" scale is the opposite of "to"
		final float fromScale = 1f - toScale;
		// A running animation is cancelled first so two animators never write the scale at once.
		if (isAnimating()) {
			animator.cancel();
		}
		animator = ObjectAnimator.ofObject(this, scaleProperty, null, fromScale, toScale);
		animator.setInterpolator(OVERSHOOT_INTERPOLATOR);
		animator.setDuration(shortAnimTime);
		animator.start();
	}

	private boolean isAnimating() {
		return animator != null && animator.isRunning();
	}

	/**
	 * Returns false before layout, leaving the badge at its last offset, which is (0,0) if it was
	 * never placed.
	 */
	private boolean calculateAnchorBounds(Rect bounds) {
		if (isLaidOut()) {
			// The anchor is a zero-size rect at the view center.
			bounds.set(getWidth() / 2, getHeight() / 2, getWidth() / 2, getHeight() / 2);
			return true;
		} else {
			// anchor isn't laid out yet
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Keeping the draw going while animating lets the shrink to a count of 0 stay visible
		// until it finishes.
		if (count > 0 || isAnimating()) {
			// With a zero-width anchor the badge's top-right corner lands on the view center; e.g.
			// a 112×112 view and a 38px badge place it at (18,56)-(56,94).
			if (calculateAnchorBounds(anchorBounds)) {
				// align badge top/right with anchor top/right
				badgeBounds.offsetTo(anchorBounds.left + anchorBounds.width() - badgeBounds.width(), anchorBounds.top);
			}

			float cx = badgeBounds.centerX();
			float cy = badgeBounds.centerY();
			// The OvershootInterpolator pushes scale briefly above 1, so the circle momentarily
			// grows past the badge bounds.
			float radius = (badgeBounds.width() / 2f) * scale;

			canvas.drawCircle(cx, cy, radius, backgroundPaint);
			canvas.drawCircle(cx, cy, radius, outlinePaint);
			textPaint.setTextSize((baseTextSize) * scale);
			canvas.drawText(countText, cx, cy + (textHeight / 2), textPaint);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		SavedState savedState = new SavedState(superState);
		savedState.count = count;

		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state this class saved. The restored count is applied through
		// setCount, so a laid-out view animates it in.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setCount(savedState.count);
		requestLayout();
	}

	/**
	 * Parcel form of the saved state: the superclass state followed by the count.
	 */
	private static class SavedState extends BaseSavedState {

		private int count;

		private SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			// Reads the count after the superclass data, in the same order writeToParcel writes
			// it.
			super(in);
			count = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(count);
		}

		@Override
		public String toString() {
			return CounterFab.class.getSimpleName() + "." + SavedState.class.getSimpleName() + "{"
					+ Integer.toHexString(System.identityHashCode(this))
					+ " count=" + count + "}";
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
