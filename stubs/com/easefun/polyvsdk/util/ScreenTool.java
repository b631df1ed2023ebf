// Stand-in for the Polyv SDK's com.easefun.polyvsdk.util.ScreenTool (status bar and screen size
// helpers for full-screen playback).
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenTool {

    private ScreenTool() {
    }

    // The SDK adjusts the status bar for notched screens; the host screen has no cutout, so
    // nothing is adjusted.
    public static void reSetStatusBar(Activity activity) {
    }

    // Width and height of the whole screen, in pixels.
    public static int[] getNormalWH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
