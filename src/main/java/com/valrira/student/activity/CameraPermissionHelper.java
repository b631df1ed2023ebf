/*
 * Decides how to get camera access before a card-recharge screen opens its scanner.
 * requestCameraPermission opens the scanner at once when access is already held, gives the
 * activity a retry callback when a rationale should be shown, and otherwise asks the system with
 * request code 1. The activity must pass its permission result to onRequestPermissionsResult,
 * which opens the scanner only when every result is a grant.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] permissions = new String[] { Manifest.permission.CAMERA };

    static void requestCameraPermission(final CardRechargeActivity activity) {
        // 已拥有权限
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.openScanner();
            return;
        }

        // 需要先向用户说明
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.proceedPermissionRequest(new PermissionRetryCallback(activity));
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /**
     * Opens the scanner once the camera request (code 1) is granted; a denial leaves the screen as
     * it was.
     */
    static void onRequestPermissionsResult(CardRechargeActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 1 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.openScanner();
        }
    }

    /**
     * Holds the activity through a weak reference so a pending rationale prompt cannot keep a
     * destroyed screen alive. proceed repeats the request with the same code 1 only while the
     * activity still exists, and otherwise does nothing.
     */
    private static final class PermissionRetryCallback implements PermissionRequest {
        private final WeakReference<CardRechargeActivity> activityRef;

        private PermissionRetryCallback(CardRechargeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            CardRechargeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

}
