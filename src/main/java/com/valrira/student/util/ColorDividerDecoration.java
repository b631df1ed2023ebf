/*
 * Draws a solid divider after every item of a RecyclerView. getItemOffsets reserves size pixels
 * below each item in vertical mode, or to its right in horizontal mode. onDraw then paints a
 * rectangle of that thickness just past each child's bottom or right margin. Both methods branch
 * on the same orientation field, so any value other than LinearLayoutManager.VERTICAL is handled
 * as horizontal.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid-colour divider after each item of a RecyclerView: below it for VERTICAL (1), to its
 * right for HORIZONTAL (0). Without a size and colour it is 1px of #E5E5E5.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    /**
     * One Paint shared by every divider drawn; its colour and fill style are set once in the
     * constructor.
     */
    private final Paint paint = new Paint();

    public ColorDividerDecoration(Context context, int orientation) {
        this(context, orientation, 1, 0xFFE5E5E5);
    }

    public ColorDividerDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset is added after every item, including the last, so the list also ends with
            // a gap.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are visited, so only the dividers on screen are
        // painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: a child with bottom 200, bottom margin 8 and size 1 gets a rectangle
                // from y 208 to 209.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }
}
