package com.valrira.student.util;

import android.os.Build;

/**
 * Version checks for picking images.
 */
public class VersionUtils {

    /**
     * ACTION_GET_CONTENT is used from KitKat on, where it returns a readable content uri.
     */
    public static boolean useGetContent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Same as useGetContent.
     */
    public static boolean shouldUseGetContent() {
        // Shares the rule in useGetContent, so change it there only.
        return useGetContent();
    }
}
