/*
 * Reads device and app facts from the Android runtime for display or logging. describeDevice joins
 * the phone model, SDK level, OS release and this app's version name into one comma-separated
 * label:value string. The version helpers look up the app's own package through PackageManager.
 * isLargeScreen checks the screen size class held in the current configuration.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfoUtil {
    /**
     * 获取描述手机的字符串
     **/
    public static String describeDevice(Context context) {
        // Each value follows its Chinese label and a comma separates the pairs, e.g. SDK level 30
        // adds "SDK版本:30".
        StringBuilder builder = new StringBuilder();
        builder.append("手机型号:");
        builder.append(android.os.Build.MODEL);
        builder.append(",");
        builder.append("SDK版本:");
        builder.append(android.os.Build.VERSION.SDK_INT);
        builder.append(",");
        builder.append("系统版本:");
        builder.append(android.os.Build.VERSION.RELEASE);
        builder.append(",");
        builder.append("软件版本:");
        builder.append(getAppVersionName(context));
        return builder.toString();
    }

    /**
     * 获取 app的版本名
     **/
    public static String getAppVersionName(Context context) {
        // Starting from "" keeps the result non-null even when the lookup throws before any
        // assignment.
        String versionName = "";

        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Turns a null or empty versionName into "", so callers always get a string.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    //本地版本号
    public static int getAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so 0 means "unknown".
        int versionCode = 0;
        try {
            //---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;//版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 是否为平板
     *
     * @param context
     * @return true:平板, false:手机
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits, so both the large and xlarge classes count as large
        // screens, and normal or small ones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
