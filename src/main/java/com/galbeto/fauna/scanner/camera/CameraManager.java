/*
 * Holds one shared camera for the scanner. openDriver opens the camera, picks the largest preview
 * size and binds the preview to the surface. startPreview, requestPreviewFrame and stopPreview
 * then feed frames to a decode handler. The camera, its resolution and the previewing flag are
 * shared state. Calls must go open, start, request, then stop and release, because every method
 * quietly does nothing while camera is null.
 */
package com.galbeto.fauna.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机、预览、闪光灯、缩放，并把预览帧交给解码线程。
 * 扫码模式：0 为条形码，5 为二维码，其它为全部码制。
 */
public final class CameraManager {

    /**
     * A process-wide instance: get returns null until init has run, and later init calls keep the
     * first instance.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    /**
     * -1 is neither 0 nor 5, so all formats are decoded until setScanMode is called.
     */
    private int scanMode = -1;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * A second call while the camera is open does nothing, so the first call's surface and preview
     * size stay in place.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open opens the first back-facing camera and returns null when the device has
            // none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // 取最大的预览尺寸（横屏方向，x 大于 y）
            Camera.Size best = parameters.getPreviewSize();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // Compares pixel areas: 1920x1080 (2073600) beats 1280x720 (921600), and on a
                    // tie the current choice stays.
                    if (best == null || size.width * size.height > best.width * best.height) best = size;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            // Stored in landscape terms, where x is the raw frame width and y its height; decode
            // rotates each frame using these two values.
            cameraResolution = new Point(best.width, best.height);
            // 竖屏显示
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        // Stopping first clears the preview callback before the camera is released.
        stopPreview();
        releaseCamera();
    }

    public void release() {
        closeDriver();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Clearing the field lets a later openDriver open the camera again instead of
            // returning early.
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        // previewing prevents a double start; only stopPreview resets it.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending one-shot callback, so no frame reaches the handler after stopping.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以 what 消息发给 handler，obj 为帧数据，arg1/arg2 为宽高。
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot, so each call yields at most one frame, and the decode loop must ask again
            // after every frame.
            camera.setOneShotPreviewCallback((data, cam) -> {
                if (handler != null && cameraResolution != null) {
                    // Frame width goes in arg1 and height in arg2, which is the order decode reads
                    // them.
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public int getScanMode() {
        return scanMode;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Clamps the value to 0..max: with a max of 30, zoom 50 sets 30 and -5 sets 0. Cameras
            // without zoom are left unchanged.
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    public void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Reads, changes and writes back the whole parameter set, and does nothing while no camera is
     * open.
     */
    private void setFlashMode(String mode) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
