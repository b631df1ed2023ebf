/*
 * Three independent helpers for the status bar of an Activity's window, each guarded by the API
 * level it needs.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look: translucent status bar, light/dark text, theme colour.
 */
public class StatusBarUtil {

    /**
     * Lets the content run under a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the window draws its own system bar backgrounds. So the translucent
        // flag is cleared and a transparent colour is set, while the layout flags let content
        // extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // OR-ing into the current flags keeps any system UI flags set earlier, such as a light
            // status bar.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour, so the translucent flag is the only way to let
            // content run under the bar. Below KitKat nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar text and icons when darkText is true (on a light bar), light otherwise.
     */
    public static void setStatusBarLightMode(boolean darkText, Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Marshmallow on. On older versions this call
        // leaves the text colour as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clearing just this bit keeps the other visibility flags, such as the layout
                // flags set by setTranslucentStatus.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * The theme's colorPrimary.
     */
    public static int getThemeColor(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so value.data ends up holding the colour value itself
        // rather than a resource reference.
        theme.resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
