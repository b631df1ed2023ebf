/*
 * Wraps the Android part of the version reply; versionCode is an int, so it compares numerically,
 * while versionName, changeLog and url are plain Strings.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of mobile/index/app_version.
 */
public class CheckVersionData {

    /**
     * android is null until set, so check it before reading the version.
     */
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public static class AndroidBean {

        private int versionCode;
        private String versionName;
        private String changeLog;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getUrl() {
            return url;
        }
    }
}
