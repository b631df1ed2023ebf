/*
 * Runs the CALL_PHONE runtime-permission flow for AboutCJKTActivity's service-phone call.
 * requestCallPhone calls straight through when the permission is held. When a rationale should be
 * shown, it hands a RationaleCallback to the activity; otherwise it asks the system under request
 * code 0. The activity must pass its permission result to handlePermissionResult, which then
 * either calls or reports the denial. The callback keeps only a weak reference, so a pending
 * rationale does not keep the activity reachable.
 */
package com.valrira.student.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CallPhonePermission {
    private static final String[] CALL_PHONE_PERMISSIONS = {"android.permission.CALL_PHONE"};

    static void requestCallPhone(AboutCJKTActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CALL_PHONE_PERMISSIONS)) {
            target.callServicePhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CALL_PHONE_PERMISSIONS)) {
            target.proceedPermissionRequest(new RationaleCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, CALL_PHONE_PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(AboutCJKTActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Apps targeting below API 23 are judged by the live permission check, not by
                // grantResults; request codes other than 0 are ignored.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, CALL_PHONE_PERMISSIONS)) {
                    target.showCallPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callServicePhone();
                } else {
                    target.showCallPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class RationaleCallback implements PermissionRequest {
        private final WeakReference<AboutCJKTActivity> activityRef;

        private RationaleCallback(AboutCJKTActivity target) {
            activityRef = new WeakReference<AboutCJKTActivity>(target);
        }

        @Override
        public void proceed() {
            // If the activity has already been collected, the request is silently dropped.
            AboutCJKTActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, CALL_PHONE_PERMISSIONS, 0);
        }
    }
}
