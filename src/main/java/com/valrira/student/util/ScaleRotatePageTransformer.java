/*
 * Shrinks ViewPager pages and turns them about the vertical axis according to their offset from
 * the centre.
 */
package com.valrira.student.util;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * ViewPager翻页的旋转角度以及翻页动画
 */
public class ScaleRotatePageTransformer  implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        Log.i("Tposition", position + "");
        // The scale floors at 0.85: position -0.1 gives scale 0.9 and rotationY 2, while position
        // 0.5 gives scale 0.85 and rotationY -10.
        float scaleFactor = Math.max(0.85f, 1.0f - Math.abs(position));
        float rotate = 20 * Math.abs(position);

        // Pages beyond -1 keep whatever transform they last received.
        if (position < -1) {
            // 左侧不可见的页面不做处理
        } else if (position < 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(rotate);
        } else if (position >= 0 && position < 1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(-rotate);
        } else if (position >= 1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(-rotate);
        }
    }
}
