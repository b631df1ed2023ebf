/*
 * Changes a view's visibility only when it differs from the current value.
 */
package com.obvimex.libutil;

import android.view.View;

/**
 * Small view helpers.
 */
public class ViewUtil {

    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
