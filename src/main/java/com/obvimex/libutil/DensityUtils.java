/*
 * Converts between dp and px by multiplying or dividing by the display density and rounding.
 */
package com.obvimex.libutil;

import android.content.Context;

/**
 * dp / px conversion with the display density.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds non-negative results to the nearest integer: 11dp at
        // density 1.5 gives 16.5, plus 0.5 is 17.0, so 17px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Same as dp2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
