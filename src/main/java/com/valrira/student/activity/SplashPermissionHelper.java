/*
 * Gathers storage, camera and phone-state access for the splash screen, all under request code 2.
 * requestPermissions starts the progress animation when every permission is held, lets the
 * activity show a rationale with a retry callback, or else asks the system. The activity must
 * forward the result to onRequestPermissionsResult. That method starts the animation, shows the
 * activity's own permission dialog, or exits the app; any other request code is ignored.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * des: splash权限帮助类
 */
final class SplashPermissionHelper {
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    static void requestPermissions(final SplashActivity activity) {
        // 已拥有权限
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.startProgressAnimation();
            return;
        }

        // 需要先向用户说明
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.proceedPermissionRequest(new PermissionRetryCallback(activity));
            return;
        }

        ActivityCompat.requestPermissions(activity, permissions, 2);
    }

    static void onRequestPermissionsResult(final SplashActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // For apps targeting below M the grant array is not relied on, so the permissions
                // actually held are checked instead. If any is still missing, the app exits.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
                    activity.exitApp();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {//已经允许该权限
                    activity.startProgressAnimation();
                    return;
                }

                // After a denial, a false rationale check means the system will not prompt again,
                // so the activity's own dialog takes over. A denial that can still be retried
                // falls through and exits.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                    activity.showPermissionDialog();
                    return;
                }

                activity.exitApp();
                break;
        }
    }

    private static final class PermissionRetryCallback implements PermissionRequest {
        private final WeakReference<SplashActivity> activityRef;

        private PermissionRetryCallback(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, permissions, 2);
        }
    }
}
