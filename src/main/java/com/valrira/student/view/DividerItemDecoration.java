/*
 * Draws a grid of divider lines in a RecyclerView. The constructor reads the theme's listDivider
 * drawable once. getItemOffsets reserves a strip as thick as the divider at each child's right and
 * bottom. onDraw paints the drawable into those two strips for each child currently laid out.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines in the theme's list divider: one below and one right of every cell.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null when the theme has no listDivider; size() then gives 0 and onDraw returns at once.
     */
    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray is returned to its pool only after the drawable has been taken out of it.
        a.recycle();
    }

    private int size() {
        // A drawable with no intrinsic height reports -1, and the max with 1 still gives a
        // one-pixel line.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The left and top offsets are zero, so the first column and the first row get no line
        // before them.
        outRect.set(0, 0, size(), size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            // The bottom line runs size pixels past the right margin, so it also fills the corner
            // under the vertical strip. For example, with right 100, margin 0 and size 2, it spans
            // up to 102.
            int right = child.getRight() + lp.rightMargin + size;
            int top = child.getBottom() + lp.bottomMargin;
            divider.setBounds(left, top, right, top + size);
            divider.draw(c);
            // The vertical line fills the strip reserved at the right, over the child's full
            // height including margins.
            int lineLeft = child.getRight() + lp.rightMargin;
            divider.setBounds(lineLeft, child.getTop() - lp.topMargin, lineLeft + size, child.getBottom() + lp.bottomMargin);
            divider.draw(c);
        }
    }
}
