/*
 * Runs the camera permission flow for IndexFragment. requestCameraPermission starts capture at
 * once when the permission is held. Otherwise it either hands the fragment a callback so it can
 * explain before asking, or asks the system directly. onRequestPermissionsResult turns the answer
 * into capture, a denial or a settings dialog, and both sides share request code 3.
 */
package com.valrira.student.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 摄像头权限帮助类
 **/

final class CameraPermissionHelper {
    private final static String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    static void requestCameraPermission(final IndexFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            fragment.startCaptureActivity();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CAMERA_PERMISSIONS)) {
                // The fragment shows its explanation first and calls proceed() on this callback to
                // issue the same code-3 request later.
                fragment.proceedPermissionRequest(new WeakCameraCallback(fragment));
            } else {
                fragment.requestPermissions(CAMERA_PERMISSIONS, 3);
            }
        }
    }

    static void onRequestPermissionsResult(IndexFragment fragment, int requestCode, int[] results) {
        switch (requestCode) {
            // Any other request code is ignored.
            case 3:
                //targetSdkVersion<23
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < android.os.Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
                    // For targets below API 23 the results array is not consulted; the permission
                    // actually held is checked instead.
                    fragment.onCameraPermissionDenied();
                }
                //targetSdkVersion>=23
                else if (PermissionUtils.verifyPermissions(results)) {
                    fragment.startCaptureActivity();
                } else {
                    // 禁止了权限后,再次请求时不提示
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CAMERA_PERMISSIONS)) {
                        // When a denial leaves no rationale to show, the system dialog won't
                        // appear again, so the settings screen is the only route left.
                        fragment.showPermissionSettingsDialog();
                    } else {
                        fragment.onCameraPermissionDenied();
                    }
                }
                break;
        }
    }

    private static final class WeakCameraCallback implements PermissionRequest {
        /**
         * Held weakly so a pending prompt doesn't keep a destroyed fragment alive; proceed() does
         * nothing once the fragment has been collected.
         */
        private final WeakReference<IndexFragment> fragmentRef;

        private WeakCameraCallback(IndexFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            IndexFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(CAMERA_PERMISSIONS, 3);
            }
        }
    }

}
