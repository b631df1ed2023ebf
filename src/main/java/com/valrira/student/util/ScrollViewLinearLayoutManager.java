/*
 * Linear layout manager that measures a RecyclerView as large as all its items together, for use
 * inside a ScrollView. onMeasure calls measureChild for each item, which takes the view from the
 * recycler, measures it against padding and its layout params, stores size plus margins in
 * childSize and recycles it. The sizes are then added along the orientation, and an EXACTLY spec
 * replaces the sum with the parent's size.
 */
package com.valrira.student.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView在嵌套在ScrollView中的时候必须将RecyclerView的高度全部展开，这个类为RecyclerView高度全部展开提供了基础
 */

public class ScrollViewLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch width and height written by measureChild and read right after each call in
     * onMeasure.
     */
    private int[] childSize = new int[2];

    public ScrollViewLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollViewLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            // 0 为水平方向
            if (getOrientation() == 0) {
                // Horizontal: widths add up, and height is the first item's height.
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Vertical: for example, three items 100, 120 and 80 tall give a height of 300,
                // with the first item's width.
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED keep the summed size.
        switch (widthMode) {
            case View.MeasureSpec.AT_MOST:   //如果控件大小设置为wrap_content，则可以使用上面计算的尺寸值
                break;
            case View.MeasureSpec.EXACTLY:   //如果控件大小设置为match_parent，则取父容器测量的值，刚好占满全部内容区域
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
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        try {
            //对子View进行测量操作（measureChildWithMargins）
            final View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int hPadding = getPaddingLeft() + getPaddingRight();
                final int vPadding = getPaddingTop() + getPaddingBottom();
                child.measure(ViewGroup.getChildMeasureSpec(widthSpec, hPadding, lp.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, vPadding, lp.height));

                // Margins are included, so the sums reflect the full space each item takes.
                dimensions[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                dimensions[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // Returns the view to the recycler so layout can reuse it.
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            // The error is printed and childSize keeps the previous item's values, which onMeasure
            // then adds again.
            e.printStackTrace();
        }
    }
}
