/*
 * Hosts a camera preview with a crop window, a flash button, an animated scan line and a hint, and
 * forwards decoded text to an OnScanResultListener. init(Activity) must be called first: it
 * inflates the layout, initialises CameraManager and the inactivity timer, then starts scanning.
 * The camera opens in initCamera, either at once or from surfaceCreated once the preview surface
 * exists. initCamera maps the crop window into camera-resolution pixels and creates a
 * CaptureActivityHandler, which reads that rectangle back through the ScannerViewBase getters.
 * handleScanResult plays the beep and vibrates before notifying the listener, and onPause releases
 * the handler, the camera and the timer.
 */
package com.galbeto.fauna.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galbeto.fauna.scanner.camera.CameraManager;
import com.galbeto.fauna.scanner.databinding.BarcodeScannerViewBinding;
import com.galbeto.fauna.scanner.decode.CaptureActivityHandler;
import com.galbeto.fauna.scanner.decode.InactivityTimer;

import java.io.IOException;

public class BarcodeScannerView extends LinearLayout implements
        SurfaceHolder.Callback, View.OnClickListener, ScannerViewBase {

    private static final float BEEP_VOLUME = 0.5F;
    private static final long VIBRATE_DURATION = 200L;

    private Activity activity;
    private CaptureActivityHandler captureHandler;
    private int cropHeight;
    private int cropWidth;
    private InactivityTimer inactivityTimer;
    /**
     * Set true only after initCamera has computed the crop rectangle; reported through
     * isNeedCapture.
     */
    private boolean needCapture;
    private OnScanResultListener scanResultListener;
    /**
     * Crop origin in camera-resolution pixels, not view pixels, written by initCamera.
     */
    private int surfaceX;
    private int surfaceY;
    /**
     * Tells startScanning whether to open the camera now or wait for the surfaceCreated callback.
     */
    private boolean surfaceCreated;
    private boolean flashOn;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private BarcodeScannerViewBinding binding;

    public BarcodeScannerView(Context context) {
        this(context, null);
    }

    public BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr is ignored; construction continues through the two-argument constructor.
     */
    public BarcodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private final MediaPlayer.OnCompletionListener onCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinds after each play so the next start() replays the beep from the
                    // beginning.
                    mediaPlayer.seekTo(0);
                }
            };    {
        // Instance initializer: runs in every constructor path after the superclass constructor,
        // resetting crop values and flags.
        surfaceX = 0;
        surfaceY = 0;
        cropHeight = cropWidth = 0;
        needCapture = false;
        flashOn = false;
    }

    private void initBeepSound() {
        // Builds the player at most once, and only when beeping is enabled; needs activity already
        // set by init.
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);

            AssetFileDescriptor localAssetFileDescriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(),
                        localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
                localAssetFileDescriptor.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a read or prepare failure the player is dropped, so playBeepAndVibrate skips
                // the sound.
                mediaPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            try {
                CameraManager.get().openDriver(surfaceHolder);
            } catch (Exception exception) {
                exception.printStackTrace();
                // Closes a camera left half-opened by the failure, so the finally check below sees
                // null.
                if (CameraManager.get().getCamera() != null) {
                    CameraManager.get().closeDriver();
                }
            } finally {
                // Without an opened camera the permission was most likely denied
                if (CameraManager.get().getCamera() == null) {
                    Toast.makeText(activity, "您没有授予本应用使用相机的权限", Toast.LENGTH_LONG).show();
                    // Returning from finally ends initCamera here, so no crop is computed and no
                    // capture handler is created without a camera.
                    return;
                }
            }
            // Map the crop area from view coordinates to the rotated camera resolution
            Point point = CameraManager.get().getCameraResolution();
            int resolutionY = point.y;
            int resolutionX = point.x;
            // The camera resolution is landscape, so horizontal offsets scale by its y and
            // vertical ones by its x: with 1920x1080 and a 540x960 container, left 90 becomes
            // 90*1080/540 = 180 and top 200 becomes 200*1920/960 = 400. A zero-sized container
            // throws ArithmeticException, caught below, which leaves the crop at zero and
            // needCapture false.
            int cropLeft = binding.captureCropLayout.getLeft() * resolutionY / binding.captureContainer.getWidth();
            int cropTop = binding.captureCropLayout.getTop() * resolutionX / binding.captureContainer.getHeight();
            int scaledCropWidth = binding.captureCropLayout.getWidth() * resolutionY / binding.captureContainer.getWidth();
            int scaledCropHeight = binding.captureCropLayout.getHeight() * resolutionX / binding.captureContainer.getHeight();
            setSurfaceX(cropLeft);
            setSurfaceY(cropTop);
            setCropWidth(scaledCropWidth);
            setCropHeight(scaledCropHeight);
            setNeedCapture(true);
        } catch (RuntimeException localRuntimeException) {
            localRuntimeException.printStackTrace();
        }
        // Reached after a successful crop or a caught RuntimeException; the handler is created
        // once and reused until releaseResources clears it.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    private void cancelInactivityTimer() {
        inactivityTimer.shutdown();
    }

    private void playBeepAndVibrate() {
        // mediaPlayer is null when the ringer was not in normal mode at startup or the sound
        // failed to load.
        if (playBeep && mediaPlayer != null)
            mediaPlayer.start();
        if (vibrate) {
            Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null)
                vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public boolean isNeedCapture() {
        return needCapture;
    }

    @Override
    public void handleScanResult(String text) {
        // Reports activity to the timer and gives feedback before the optional listener is called.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        if(scanResultListener!=null)
            scanResultListener.onScanResult(text);
    }

    public void restartPreview() {
        // Requires a live captureHandler, which is null before the camera opens and after
        // releaseResources or onPause.
        captureHandler.sendEmptyMessage(R.id.restart_preview);
    }

    public void onPause() {
        releaseResources();
        cancelInactivityTimer();
    }

    /**
     * Must precede the other calls: it sets activity and binding, which the scanning, flash and
     * beep code dereference.
     */
    public void init(Activity activity) {
        this.activity = activity;

        this.binding = BarcodeScannerViewBinding.inflate(LayoutInflater.from(activity),null,false);
        addView(binding.getRoot());

        binding.scanFlashBtn.setOnClickListener(this);

        // Initialises CameraManager with the application before startScanning can reach
        // CameraManager.get().
        CameraManager.init(activity.getApplication());
        surfaceCreated = false;
        inactivityTimer =  new InactivityTimer(activity);

        startScanning();

        startScanLineAnimation();
    }

    @Override
    public int getCropHeight() {
        return cropHeight;
    }

    @Override
    public int getCropWidth() {
        return cropWidth;
    }

    @Override
    public Context getCurrentContext() {
        return activity;
    }

    @Override
    public Handler getScanHandler() {
        return captureHandler;
    }

    @Override
    public int getSurfaceX() {
        return this.surfaceX;
    }

    @Override
    public int getSurfaceY() {
        return this.surfaceY;
    }

    protected void toggleFlash() {
        // flashOn, the button icon and the camera flash are switched together so they stay in
        // step.
        if (flashOn) {
            flashOn = false;
            binding.scanFlashBtn.setBackgroundResource(R.drawable.ico_scan_flash_normal);
            CameraManager.get().turnOffFlash();
        } else {
            flashOn = true;
            binding.scanFlashBtn.setBackgroundResource(R.drawable.ico_scan_flash_hl);
            CameraManager.get().turnOnFlash();
        }
    }

    public void releaseResources() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().release();
    }

    public void startScanning() {
        SurfaceHolder holder = binding.capturePreview.getHolder();
        // If the surface already exists the camera opens now; otherwise this view registers as the
        // holder callback and surfaceCreated opens it later.
        if (surfaceCreated)
            initCamera(holder);
        else{
            holder.addCallback( this);
            holder.setType(3);
        }

        playBeep = true;
        AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        // Beep is disabled in silent or vibrate ringer mode, while vibration stays on in every
        // mode.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
            playBeep = false;
        initBeepSound();
        vibrate = true;
    }

    public void startScanLineAnimation() {
        // Moves the scan line from the top of its parent to 95% of the parent's height, taking 1.8
        // s each way and reversing without end (repeat count -1).
        TranslateAnimation localTranslateAnimation =
                new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.95F);
        localTranslateAnimation.setDuration(1800L);
        localTranslateAnimation.setRepeatCount(-1);
        localTranslateAnimation.setRepeatMode(Animation.REVERSE);
        localTranslateAnimation.setInterpolator(new LinearInterpolator());
        binding.captureScanLine.setAnimation(localTranslateAnimation);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.scan_flash_btn)
            toggleFlash();
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setHint(String hint) {
        if(TextUtils.isEmpty(hint))
            return;
        binding.hint.setText(hint);
    }

    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public void setOnScanResultListener(OnScanResultListener scanResultListener) {
        this.scanResultListener = scanResultListener;
    }

    public void setSurfaceX(int surfaceX) {
        this.surfaceX = surfaceX;
    }

    public void setSurfaceY(int surfaceY) {
        this.surfaceY = surfaceY;
    }

    public void setZoom(int zoom) {
        CameraManager.get().setZoom(zoom);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Opens the camera once per surface lifetime even if the callback repeats;
        // surfaceDestroyed clears the flag.
        if (!surfaceCreated) {
            surfaceCreated = true;
            initCamera(surfaceHolder);
            CameraManager.get().setZoom(0);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Only resets the flag; the camera is released by releaseResources.
        surfaceCreated = false;
    }

    public interface OnScanResultListener {
        void onScanResult(String result);
    }

}
