/*
 * Runs a camera scanning screen for QR codes and barcodes. onCreate asks for the camera permission
 * through CaptureActivityPermissionsDispatcher, and only after it is granted does startScanning
 * inflate the scan layout, initialise CameraManager and start preview setup. The camera is opened
 * once a preview surface exists, either from surfaceCreated or from onResume when surfaceReady is
 * already set. initCamera maps the on-screen crop box into camera-resolution coordinates and
 * stores them in fields exposed through the ScannerViewBase getters. Decoded text arrives in
 * handleScanResult, which beeps and vibrates, then shows a continue dialog, opens
 * ScanLoginActivity, broadcasts the text or returns it as the activity result; onPause quits the
 * handler and closes the camera driver.
 */
package com.galbeto.fauna.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galbeto.fauna.scanner.camera.CameraManager;
import com.galbeto.fauna.scanner.databinding.CaptureActivityBinding;
import com.galbeto.fauna.scanner.databinding.PermissionRejectViewBinding;
import com.galbeto.fauna.scanner.decode.CaptureActivityHandler;
import com.galbeto.fauna.scanner.decode.InactivityTimer;
import com.galbeto.fauna.util.AppUtil;
import com.galbeto.fauna.util.CommonSharedPreferenceManager;
import com.galbeto.fauna.util.MsgUtil;

import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, ScannerViewBase {

    /**
     * Created lazily by initCamera and quit and nulled in onPause, so each camera session gets a
     * fresh handler; restartPreview sends messages to it.
     */
    private CaptureActivityHandler scanHandler;
    /**
     * Set once a preview surface exists, or when a tab switch forces camera setup, so initCamera
     * runs only once per surface; surfaceDestroyed clears it.
     */
    private boolean surfaceReady;
    private InactivityTimer inactivityTimer;
    /**
     * Prepared once by initBeepSound and nulled if loading fails, in which case playBeepAndVibrate
     * skips the sound.
     */
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on every onResume from the ringer mode.
     */
    private boolean playBeepEnabled;
    private boolean vibrateEnabled;
    private static final long vibrateDuration = 200L;
    private static final float beepVolume = 0.50f;
    /**
     * Crop rectangle in camera-resolution pixels, written only by initCamera; all four stay 0
     * until the camera has opened.
     */
    private int surfaceX = 0;
    private int surfaceY = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    /**
     * Intent extra that picks how handleScanResult delivers text: "lastScanning" keeps scanning
     * behind a dialog, and "returnResult" sets the activity result for non-URL text.
     */
    private String resultEvent;
    private CaptureActivityBinding binding;
    /**
     * Becomes true only after initCamera has computed the crop rectangle, and isNeedCapture
     * reports it.
     */
    private boolean needCapture = false;
    /**
     * Torch state tracked locally by toggleFlash; it starts off and is never read back from the
     * camera.
     */
    private boolean flashOn = false;
    /**
     * Scanned text containing either this full notice address or the path on the next line is
     * routed to ScanLoginActivity.
     */
    private final String qrLoginNoticeUrl = "www.store.example/fauna/qrloginserver/QRCodeLoginNotice";
    private final String qrLoginNoticePath = "fauna/qrloginserver/QRCodeLoginNotice";
    /**
     * Package whose app-details settings page openAppSettings opens; onCreate falls back to a
     * fixed package name when the extra is empty.
     */
    private String currentApp;
    /**
     * Layout params of the top mask and the crop box, captured in setupScanView and resized by the
     * scan-mode tabs.
     */
    private RelativeLayout.LayoutParams scanFrameParams;
    private RelativeLayout.LayoutParams cropParams;
    /**
     * Set by startScanning; onResume and onPause return early while it is false, because the
     * binding and CameraManager are not set up until then.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * When non-empty, result broadcasts require receivers to hold this permission; otherwise they
     * are limited to this package.
     */
    private String broadcastPermission;

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = mediaPlayer -> mediaPlayer.seekTo(0);

    /**
     * The completion listener rewinds the player to 0, so each call plays the beep from the start.
     */
    private void playBeepAndVibrate() {
        if (playBeepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(vibrateDuration);
            }
        }
    }

    /**
     * Slides the scan line from the top of its parent down to 95% of the parent's height and back,
     * 1800 ms each way; a repeat count of -1 repeats it indefinitely.
     */
    private void startLineAnimation() {
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.95f);
        mAnimation.setDuration(1800);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        binding.captureScanLine.setAnimation(mAnimation);
    }

    /**
     * Builds the player only when beeping is enabled and no player exists, so repeated onResume
     * calls reuse it; the volume keys are pointed at the music stream used for the beep.
     */
    private void initBeepSound() {
        if (playBeepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(beepVolume, beepVolume);
                beepPlayer.prepare();
            } catch (IOException fnfe) {
                // A failed load leaves scanning silent rather than stopping it.
                beepPlayer = null;
            }
        }
    }

    /**
     * Opens the camera and scales the crop box from view pixels into camera pixels. The return
     * inside finally ends the activity with a toast whenever no camera object exists, and in that
     * case no handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            try {
                CameraManager.get().openDriver(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                if (CameraManager.get().getCamera() != null)
                    CameraManager.get().releaseCamera();
            } finally {
                if (CameraManager.get().getCamera() == null) {
                    Toast.makeText(this, "您没有授予本应用使用相机的权限", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
            Point point = CameraManager.get().getCameraResolution();
            // The resolution's x and y are swapped before scaling. Example: resolution 1280x720
            // gives width 720 and height 1280; with a 1080x1920 container and a crop at left 180,
            // top 480, size 720x720, x = 180*720/1080 = 120, y = 480*1280/1920 = 320, and the crop
            // is 480x480. Integer division truncates.
            int width = point.y;
            int height = point.x;

            int x = binding.captureCropLayout.getLeft() * width / binding.captureContainer.getWidth();
            int y = binding.captureCropLayout.getTop() * height / binding.captureContainer.getHeight();

            int cropWidth = binding.captureCropLayout.getWidth() * width / binding.captureContainer.getWidth();
            int cropHeight = binding.captureCropLayout.getHeight() * height / binding.captureContainer.getHeight();
            setSurfaceX(x);
            setSurfaceY(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setNeedCapture(true);
        } catch(RuntimeException re) {
            re.printStackTrace();
            finish();
        }

        if (scanHandler == null) {
            scanHandler = new CaptureActivityHandler(this);
        }
    }

    /**
     * Swaps in a reject screen whose back button closes the activity and whose settings button
     * opens this app's permission settings.
     */
    private void showPermissionRejectView() {
        PermissionRejectViewBinding rejectViewBinding = PermissionRejectViewBinding.inflate(LayoutInflater.from(this));
        setContentView(rejectViewBinding.getRoot());
        rejectViewBinding.backButton.setOnClickListener(this::closeActivity);
        rejectViewBinding.settingButton.setOnClickListener(this::openAppSettings);
    }

    /**
     * Runs only after the camera permission is granted. It reads the launch extras, initialises
     * CameraManager and the inactivity timer, then calls onResume directly now that the binding
     * exists and cameraPermissionGranted is true.
     */
    private void setupScanView() {
        binding = CaptureActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.scanBackBtn.setOnClickListener(this);
        binding.scanFlashBtn.setOnClickListener(this);

        //获取intent的内容
        Intent intent = getIntent();
        resultEvent = intent.getStringExtra("resultEvent");
        broadcastPermission = intent.getStringExtra("broadcastPermission");
        String tipText = intent.getStringExtra("tipText");

        if (!TextUtils.isEmpty(tipText)) {
            TextView tipTv = findViewById(R.id.tips_text);
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(tipText);
        }


        // 初始化 CameraManager
        CameraManager.init(getApplication());

        // 初始化界面参数
        surfaceReady = false;

        // Shut down in onDestroy; handleScanResult reports activity to it on each result.
        inactivityTimer = new InactivityTimer(this);

        onResume();

        Drawable mQRCodeDrawable = AppUtil.createDrawableSelectorWithDrawable(
                getResources().getDrawable(R.drawable.ico_erweima_normal),
                getResources().getDrawable(R.drawable.ico_erweima_hl));
        Drawable mBarCodeDrawable = AppUtil.createDrawableSelectorWithDrawable(
                getResources().getDrawable(R.drawable.ico_tiaoxingma_normal),
                getResources().getDrawable(R.drawable.ico_tiaoxingma_hl));
        // setCompoundDrawables draws nothing without bounds, so both tab icons get explicit 24.5dp
        // square bounds.
        int mDrawableWidth = AppUtil.dp2px(24.5f);
        mQRCodeDrawable.setBounds(0, 0, mDrawableWidth, mDrawableWidth);
        mBarCodeDrawable.setBounds(0, 0, mDrawableWidth, mDrawableWidth);
        binding.qrCodeBtn.setCompoundDrawables(null, mQRCodeDrawable, null, null);
        binding.barCodeBtn.setCompoundDrawables(null, mBarCodeDrawable, null, null);
        // Checked before the listener is installed, so this does not run the mode switch;
        // surfaceCreated sets the matching scan mode 5 instead.
        binding.qrCodeBtn.setChecked(true);
        scanFrameParams = (RelativeLayout.LayoutParams)binding.topMask.getLayoutParams();
        cropParams = (RelativeLayout.LayoutParams)binding.captureCropLayout.getLayoutParams();

        // QR tab: scan mode 5, a 120dp top mask and a 225dp square crop; barcode tab: scan mode 0,
        // an 80dp mask and a 300dp crop. The stored crop coordinates are recomputed only by
        // initCamera, which runs here only if the surface was not ready yet.
        binding.scannerTabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.qr_code_btn) {
                    binding.qrCodeBtn.setChecked(true);
                    CameraManager.get().setScanMode(5);
                    scanFrameParams.height = AppUtil.dp2px(120.0f);
                    cropParams.width = AppUtil.dp2px(225.0f);
                    cropParams.height = AppUtil.dp2px(225.0f);
                    binding.topMask.setLayoutParams(scanFrameParams);
                    binding.captureCropLayout.setLayoutParams(cropParams);
                    startLineAnimation();
                    if (!surfaceReady) {
                        surfaceReady = true;
                        initCamera(binding.capturePreview.getHolder());
                    }
                } else if (checkedId == R.id.bar_code_btn) {
                    binding.barCodeBtn.setChecked(true);
                    CameraManager.get().setScanMode(0);
                    scanFrameParams.height = AppUtil.dp2px(80.0f);
                    cropParams.width = AppUtil.dp2px(300.0f);
                    cropParams.height = AppUtil.dp2px(300.0f);
                    binding.topMask.setLayoutParams(scanFrameParams);
                    binding.captureCropLayout.setLayoutParams(cropParams);
                    startLineAnimation();
                    if (!surfaceReady) {
                        surfaceReady = true;
                        initCamera(binding.capturePreview.getHolder());
                    }
                }
            }
        });

        startLineAnimation();
    }

    /**
     * Positive button of the continue-scanning dialog; scanHandler must be non-null to receive the
     * restart message.
     */
    private void restartPreview(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanHandler.sendEmptyMessage(R.id.restart_preview);
    }

    private void finishOnDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Opens this app's details page in settings as a new task, then finishes right away.
     */
    private void openAppSettings(View view) {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", currentApp, null));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, 0);
        finish();
    }

    /**
     * Once the noticed flag has been stored by an earlier denial, the request is cancelled without
     * a dialog, which leads straight to the reject view; otherwise OK asks the system for the
     * permission and Cancel is treated as a denial.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        if (CommonSharedPreferenceManager.getInstance().getHaveNoticedCameraPermission()) {
            request.cancel();
        } else {
            MsgUtil.confirmCancel(
                    CaptureActivity.this,
                    "需要您同意本应用使用相机的权限，用于帮助您进行后续的扫码等服务",
                    (dialog, which) -> {
                        dialog.dismiss();
                        request.proceed();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        request.cancel();
                    }
            );
        }
    }

    /**
     * Entry point used by the dispatcher once the camera permission is held.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startScanning() {
        cameraPermissionGranted = true;
        setupScanView();
    }

    /**
     * Both denial paths store the noticed flag so that later launches skip the rationale dialog.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        CommonSharedPreferenceManager.getInstance().setHaveNoticedCameraPermission(true);
        showPermissionRejectView();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        CommonSharedPreferenceManager.getInstance().setHaveNoticedCameraPermission(true);
        showPermissionRejectView();
    }

    public void setNeedCapture(boolean isNeedCapture) {
        needCapture = isNeedCapture;
    }

    @Override
    public boolean isNeedCapture() {
        return needCapture;
    }

    @Override
    public void handleScanResult(String result) {
        inactivityTimer.onActivity();
        // 震动和声音
        playBeepAndVibrate();

        if (!TextUtils.isEmpty(resultEvent) && TextUtils.equals("lastScanning", resultEvent)) {
            //显示对话框，提示是否继续扫码
            MsgUtil.confirmCancel(this, result + "\r\n(点击确定继续进行下一次扫描)", (dialog, which) -> {
                restartPreview(dialog, which);
            }, (dialog, which) -> {
                finishOnDialog(dialog, which);
            }, "扫描结果");
        } else {

            //在这个地方判断一下接下来的跳转

            if (result.contains(qrLoginNoticeUrl) || result.contains(qrLoginNoticePath)) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", result);
                bundle.putString("broadcastPermission", broadcastPermission);
                Intent intent = new Intent(this, ScanLoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (result.startsWith("http://") || result.startsWith("https://")) {
                //返回结果为网址, 发送广播给app, 让它自己内跳
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", result);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setAction(ScannerUtils.OPEN_WEB_PAGE_ACTION);

                // Either receivers must hold the given permission, or delivery is restricted to
                // this package.
                if (!TextUtils.isEmpty(broadcastPermission)) {
                    sendBroadcast(intent, broadcastPermission);
                } else {
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            } else if (TextUtils.equals("returnResult", resultEvent)) {
                Intent intent = new Intent();
                intent.putExtra("scanResult", result);
                setResult(RESULT_OK, intent);
            } else {
                //发送广播让app自行处理结果
                Bundle bundle = new Bundle();
                // Uses the same action as the URL branch, but the key "resultStr" instead of
                // "webUrl" lets receivers tell the two apart.
                bundle.putString("resultStr", result);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setAction(ScannerUtils.OPEN_WEB_PAGE_ACTION);

                if (!TextUtils.isEmpty(broadcastPermission)) {
                    sendBroadcast(intent, broadcastPermission);
                } else {
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }
            finish();
        }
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
    public Handler getScanHandler() {
        return scanHandler;
    }

    @Override
    public int getSurfaceX() {
        return surfaceX;
    }

    @Override
    public int getSurfaceY() {
        return surfaceY;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_back_btn) {
            finish();
        } else if (v.getId() == R.id.scan_flash_btn) {
            toggleFlash();
        }
    }

    /**
     * 设置扫描框高度
     * @param cropHeight
     */
    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }


    /**
     * 设置扫描框宽度
     * @param cropWidth
     */
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    /**
     * 设置扫描框左边距
     * @param paramSurfaceX
     */
    public void setSurfaceX(int paramSurfaceX) {
        this.surfaceX = paramSurfaceX;
    }

    /**
     * 设置扫描框顶部边距
     * @param paramSurfaceY
     */
    public void setSurfaceY(int paramSurfaceY) {
        this.surfaceY = paramSurfaceY;
    }

    /**
     * @return 当前视图的context
     */
    @Override
    public Context getCurrentContext() {
        return this;
    }


    /**
     * The dispatcher may call startScanning synchronously if the permission is already held, show
     * the rationale, or start a system request whose answer arrives in onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        currentApp = getIntent().getStringExtra("currentApp");

        if (TextUtils.isEmpty(currentApp)) {
            currentApp = "com.galbeto.fauna";
        }

        CaptureActivityPermissionsDispatcher.startCameraWithPermissionCheck(this);
    }


    /**
     * Both members exist only after permission setup, hence the null checks.
     */
    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * The handler is quit before the camera driver is closed; without the permission,
     * CameraManager was never initialised.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!cameraPermissionGranted) return;

        if (scanHandler != null) {
            scanHandler.quit();
            scanHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Forwards the grant results so the dispatcher can choose between scanning, denial and
     * never-ask-again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CaptureActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * If the surface survived the pause, the camera reopens at once; otherwise the callback waits
     * for surfaceCreated. Beeping is turned off when the ringer is not in normal mode, while
     * vibration stays enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!cameraPermissionGranted) return;

        // Set up the camera preview surface.
        SurfaceHolder surfaceHolder = binding.capturePreview.getHolder();

        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Only beep when the ringer is in normal mode.
        playBeepEnabled = true;

        if ((((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL)) {
            playBeepEnabled = false;
        }

        initBeepSound();

        vibrateEnabled = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Opens the camera for the first surface, then applies scan mode 5 to match the QR tab checked
     * in setupScanView.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);

            CameraManager.get().setScanMode(5);
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for a new surface instead of opening the
     * camera on a dead one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Flips the local flag, the button image and the camera torch together.
     */
    protected void toggleFlash() {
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

    /**
     * Reports true for the camera permission whatever the system state, so any rationale check
     * that goes through this method takes the rationale path; other permissions defer to the
     * platform.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {
            return true;
        } else {
            return super.shouldShowRequestPermissionRationale(permission);
        }
    }
}
