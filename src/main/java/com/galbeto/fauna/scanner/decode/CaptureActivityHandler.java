/*
 * Runs the scan loop between the main thread and a "decode" handler thread. The constructor starts
 * preview and asks for one frame. decode rotates the frame, crops it to the scan box, tries ZXing
 * and posts decode_succeeded or decode_failed back to this main-thread handler. A failure requests
 * the next frame. A success hands the text to the scanner view once and pauses the loop until
 * restart_preview arrives. The running flag gates both paths, and quit stops the preview and the
 * thread.
 */
package com.galbeto.fauna.scanner.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galbeto.fauna.scanner.R;
import com.galbeto.fauna.scanner.ScannerViewBase;
import com.galbeto.fauna.scanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码流程：开始预览，把预览帧交给解码线程，解码成功后把结果交给扫码界面，失败则再取一帧。
 */
public final class CaptureActivityHandler extends Handler {

    private final ScannerViewBase scannerView;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread, so setHints, decoding and reset never overlap.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;
    /**
     * MIN_VALUE matches no real mode, so the first decoded frame always sets hints.
     */
    private int hintsScanMode = Integer.MIN_VALUE;

    public CaptureActivityHandler(ScannerViewBase scannerView) {
        // Uses the main looper so handleMessage and the scanner view callback run on the UI
        // thread.
        super(Looper.getMainLooper());
        this.scannerView = scannerView;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // decode runs on the decode thread's looper, and returning true marks each message as
        // handled.
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        // Needs a camera already opened by openDriver; without one these calls do nothing and no
        // frame ever arrives.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        running = true;
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
    }

    /**
     * 码制随扫码模式：0 条形码，5 二维码，其它全部；模式变了才重设。
     */
    private void updateHints() {
        // The mode is read for every frame, so a mode change takes effect on the next decoded
        // frame.
        int scanMode = CameraManager.get().getScanMode();
        if (scanMode == hintsScanMode) return;
        hintsScanMode = scanMode;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (scanMode == 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        } else if (scanMode == 5) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        // For modes other than 0 and 5 no format list is given, so the reader tries all of its
        // formats.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * 解码线程：预览帧是横向的，转成竖向后在扫描框内解码。
     */
    private boolean decode(Message message) {
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        // Only the first width*height bytes, the luminance plane, are copied; the rest of the
        // frame is dropped.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: pixel (x, y) lands in row x, column height-1-y.
                // For example, with width 4 and height 3, pixel (0,0) goes to index 2.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        updateHints();
        try {
            // After rotation the image is height wide and width tall, hence the swapped sizes. A
            // crop box that does not fit throws IllegalArgumentException, which is caught below.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    scannerView.getSurfaceX(), scannerView.getSurfaceY(),
                    scannerView.getCropWidth(), scannerView.getCropHeight(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // 本帧没有可识别的码
        } finally {
            // Clears the reader's state after every frame, whether or not a code was found.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
        } else {
            sendEmptyMessage(R.id.decode_failed);
        }
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // 一次只交出一个结果，继续扫码需发 restart_preview
            if (running) {
                running = false;
                // running is cleared first, so a second success already in the queue is dropped.
                scannerView.handleScanResult((String) message.obj);
            }
        } else if (message.what == R.id.decode_failed) {
            // After quit or a success, running is false, so a late failure does not request
            // another frame.
            if (running) {
                CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
            }
        }
    }

    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        removeMessages(R.id.decode_succeeded);
        // Removes pending results; any that arrive later are ignored because running is false.
        removeMessages(R.id.decode_failed);
    }

    public void quitSynchronously() {
        quit();
        try {
            // Waits at most 500 ms for the decode thread to end; an interrupt just stops the wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
    }
}
