/*
 * Evens out a TabLayout's tabs. It reaches the tab row inside the layout through reflection, then
 * gives each tab an equal share of the width with the chosen left and right margins.
 */
package com.valrira.student.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    /**
     * 设置各个Tab的左右外边距
     * @param leftDip 左边距(dp)
     * @param rightDip 右边距(dp)
     */
    public static void setTabStripMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        // getDeclaredField looks only on the runtime class, so tabLayout must be a TabLayout
        // itself rather than a subclass for mTabStrip to be found.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Log.e("TAG",tabLayoutClass.getName());
        Field tabStrip = null;
        try {
            // mTabStrip is a private field; the LinearLayout it holds has one child per tab.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTabs = null;
        try {
            llTabs = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // dp converted to pixels with the system display metrics. For example, 8 dp at density 2.0
        // gives 16 px, truncated by the int cast.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTabs.getChildCount(); i++) {
            View child = llTabs.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab share the row width equally. This replaces any
            // layout params the tab had and clears its padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


}
