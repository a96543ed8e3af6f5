/*
 * Routes CaptureActivity's camera-permission flow. startCameraWithPermissionCheck starts scanning
 * at once when the permission is held; otherwise it either shows the rationale with a request
 * object or asks the system directly with request code 0. onRequestPermissionsResult then maps the
 * grant results to startScanning, onCameraPermissionNeverAskAgain or onCameraPermissionDenied.
 */
package com.galbeto.fauna.scanner;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CaptureActivityPermissionsDispatcher {
    /**
     * Results that carry any other request code are ignored.
     */
    private static final int REQUEST_CAMERA = 0;

    private static final String[] CAMERA_PERMISSIONS =
            new String[]{"android.permission.CAMERA"};

    private CaptureActivityPermissionsDispatcher() {
    }

    /**
     * After a denial, no rationale to show is treated as never-ask-again; otherwise it counts as a
     * plain denial, and both lead to the reject view.
     */
    static void onRequestPermissionsResult(@NonNull CaptureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScanning();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.onCameraPermissionNeverAskAgain();
                    } else {
                        target.onCameraPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    static void startCameraWithPermissionCheck(@NonNull CaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.startScanning();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                target.showCameraRationale(new CaptureActivityScanPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Holds the activity weakly so that a pending rationale dialog does not keep it alive; if it
     * has been collected, proceed and cancel do nothing.
     */
    private static final class CaptureActivityScanPermissionRequest implements PermissionRequest {
        private final WeakReference<CaptureActivity> activityRef;

        private CaptureActivityScanPermissionRequest(@NonNull CaptureActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CaptureActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            CaptureActivity target = activityRef.get();
            if (target == null) return;
            target.onCameraPermissionDenied();
        }
    }
}
