/*
 * Grid layout manager that measures a RecyclerView as large as all its items, so it can sit inside
 * a ScrollView at full height. onMeasure measures every item with measureChild, which takes each
 * view from the recycler, measures it against padding and its layout params, and gives it back. It
 * then adds up rows or columns by orientation and lets an EXACTLY spec replace the sum with the
 * parent's size. The final size is also stored in two fields.
 */
package com.valrira.student.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView在嵌套在ScrollView中的时候必须将RecyclerView的高度全部展开，这个类为RecyclerView高度全部展开提供了基础
 */

public class ScrollViewGridLayoutManager extends GridLayoutManager {
    private int measuredWidth = 0;  //测量出的视图的宽度
    private int measuredHeight = 0; //测量出的视图的高度
    /**
     * Scratch width and height that measureChild fills for each item; after a failed measure it
     * keeps the previous item's values.
     */
    private int[] childSize = new int[2];

    public ScrollViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    public ScrollViewGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int itemCount = getItemCount();
        // The span count: items per row in vertical mode, or per column in horizontal mode.
        int row = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            // 测量
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            // 0 为水平方向
            if (getOrientation() == 0) {
                // Horizontal: width grows once per column, at items 0, span, 2*span and so on, and
                // height adds up the first span items.
                width = i % row == 0 ? width + childSize[0] : width;
                if (i < row) {
                    height = height + childSize[1];
                }
            } else {
                // Vertical: height grows at the first item of each row, so 7 items of height 100
                // with span 3 start rows at 0, 3 and 6 and give a height of 300; width is the
                // first item's width.
                width = i == 0 ? childSize[0] : width;
                height = i % row == 0 ? height + childSize[1] : height;
            }
        }

        // EXACTLY, as with match_parent or a fixed size, takes the parent's size; AT_MOST and
        // UNSPECIFIED keep the summed size.
        switch (widthMode) {
            case View.MeasureSpec.AT_MOST://如果控件大小设置为wrap_content，则可以使用上面计算的尺寸值
                break;
            case View.MeasureSpec.EXACTLY://如果控件大小设置为match_parent，则取父容器测量的值，刚好占满全部内容区域
                width = widthSize;
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }

        // 最后，根据经过上面计算后的有效宽度值和高度值来设置测量尺寸
        setMeasuredHeight(height);
        setMeasuredWidth(width);
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        // A position past the item count leaves dimensions untouched.
        if (position < getItemCount()) {
            try {
                final View child = recycler.getViewForPosition(position);
                if (child != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int hPadding = getPaddingLeft() + getPaddingRight();
                    final int vPadding = getPaddingTop() + getPaddingBottom();
                    //对子View进行测量操作（measureChildWithMargins）
                    child.measure(ViewGroup.getChildMeasureSpec(widthSpec, hPadding, lp.width),
                            ViewGroup.getChildMeasureSpec(heightSpec, vPadding, lp.height));

                    // Margins are included, so the sums reflect the full space each item takes.
                    dimensions[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    dimensions[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // Hands the view back to the recycler so layout can reuse it.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                // Any failure is printed, and the previous dimensions stay in place.
                e.printStackTrace();
            }
        }
    }
}
