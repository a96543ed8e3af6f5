package com.galbeto.fauna.scanner

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import com.galbeto.fauna.scanner.camera.CameraManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerViewTest {
    @Test
    fun qrCodeInPreviewFrameReachesListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Silent ringer: no beep player (its file descriptor is the device's part).
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_SILENT
        val view = BarcodeScannerView(activity)
        var result: String? = null
        view.init(activity)
        view.setOnScanResultListener { result = it }
        activity.setContentView(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)

        // The device's part: the preview surface comes up and the camera delivers one frame.
        val holder = shadowOf(view.findViewById<SurfaceView>(R.id.capture_preview)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val size = CameraManager.get().cameraResolution
        shadowOf(CameraManager.get().camera).invokePreviewCallback(
            landscapeFrame(size.x, size.y, view.surfaceX, view.surfaceY, view.cropWidth, view.cropHeight, "https://shop.example/p/42"))

        val deadline = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("https://shop.example/p/42", result)
        view.onPause()
    }

    /** A camera frame (landscape, NV21) whose portrait view shows [text] as QR code inside the crop box. */
    fun landscapeFrame(w: Int, h: Int, cropX: Int, cropY: Int, cropW: Int, cropH: Int, text: String): ByteArray {
        val side = minOf(cropW, cropH) - 4
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val frame = ByteArray(w * h * 3 / 2) { 0xFF.toByte() }
        val left = cropX + (cropW - side) / 2
        val top = cropY + (cropH - side) / 2
        for (r in 0 until side) for (c in 0 until side) {
            // portrait pixel (row, col) comes from landscape (x = row, y = h - 1 - col)
            val row = top + r
            val col = left + c
            if (matrix[c, r]) frame[row + (h - 1 - col) * w] = 0
        }
        return frame
    }
}
