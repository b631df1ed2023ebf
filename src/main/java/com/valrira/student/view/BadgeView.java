/*
 * Puts a TextView badge over another view by rewiring the view tree when the badge is built. The
 * target (for a TabWidget, the tab at tabIndex) is removed from its parent. A FrameLayout takes
 * its slot and layout params, and the target and then the badge are added to it. The badge starts
 * hidden. setBadgePosition and setBadgeMargin only store values, which take effect on the next
 * show.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small badge shown over a target view. The target is moved into a new FrameLayout that takes
 * its place (and its layout params) in the parent, and the badge sits in a corner of that frame.
 */
public class BadgeView extends TextView {

    /**
     * Corner codes for setBadgePosition. In show, any value other than the four corners ends up
     * centred.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Margins in pixels from the chosen corner. Each applies only to the sides that touch that
     * corner.
     */
    private int badgeMarginH;
    private int badgeMarginV;

    /** tabIndex is the tab to badge when the target is a TabWidget; other targets ignore it. */
    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        if (target instanceof TabWidget) {
            // TabWidget children are the tabs, so the badge goes on the tab at tabIndex rather
            // than on the whole widget.
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
        }
        // With a null target the rewiring is skipped, and the badge is left in no container.
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // Assumes the target already sits in a parent that is a ViewGroup.
        ViewGroup group = (ViewGroup) parent;
        // The index is read before removal, so the container takes the target's exact slot. For
        // example, the third of five children stays third.
        int index = group.indexOfChild(target);
        group.removeView(target);
        // The target's own layout params are reused, so the container gets the size and placement
        // the target had.
        group.addView(container, index, lp);
        container.addView(target);
        // Hidden until show is called.
        setVisibility(View.GONE);
        // The badge is added after the target, so the FrameLayout draws it on top.
        container.addView(this);
        group.invalidate();
    }

    public void setBadgePosition(int layoutPosition) {
        badgePosition = layoutPosition;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
    }

    public void show() {
        // Fresh params on each show, so a position or margin changed since the last show takes
        // effect.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                // Example: top-right with setBadgeMargin(4, 2) gives a top margin of 2 and a right
                // margin of 4, leaving the other sides at 0.
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            // POSITION_CENTER and any unknown code are centred, with no margins.
            default:
                lp.gravity = Gravity.CENTER;
                break;
        }
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
