/*
 * Computes opaque colors between two fixed endpoints, and translucent versions of the start color,
 * for a fraction supplied by the caller.
 */
package com.valrira.student.util;

import android.graphics.Color;

/**
 * 颜色渐变辅助类
 */
public class ColorGradient {
    private int startColor;
    private int endColor;

    public ColorGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * 填充从 startColor 到 endColor 的渐变
     *
     * @param fraction（0~1)
     */
    public int blend(float fraction) {
        // Each channel is the start value plus the scaled difference, with 0.5 added before the
        // int cast so the result rounds; e.g. red going from 0 to 255 at fraction 0.5 gives 0 +
        // 128.0 = 128.
        int red = (int) (Color.red(startColor)
                + ((Color.red(endColor) - Color.red(startColor)) * fraction + 0.5));

        int green = (int) ((Color.green(endColor) - Color.green(startColor)) * fraction + 0.5
                + Color.green(startColor));
        int blue = (int) ((Color.blue(endColor) - Color.blue(startColor)) * fraction + 0.5
                + Color.blue(startColor));
        return Color.argb(255, red, green, blue);
    }

    /**
     * 填充从 startColor 到 透明 的渐变
     *
     * @param fraction（0~1)
     */
    public int withAlpha(float fraction) {
        int red = Color.red(startColor);
        int green = Color.green(startColor);
        int blue = Color.blue(startColor);
        // The alpha is truncated, not rounded: fraction 0.5 gives 127. RGB stays at the start
        // color, and endColor is not used here.
        return Color.argb((int) (fraction * 0xFF), red, green, blue);
    }
}
