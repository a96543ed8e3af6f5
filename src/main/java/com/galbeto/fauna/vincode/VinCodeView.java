/*
 * Hosts a camera VIN scanner inside a RelativeLayout. It inflates a layout, puts a
 * VinCameraPreView in the camera container, overlays a RectFindView frame with a looping scan
 * line, and places a photo-pick button and a flash toggle. The host must call setActivity first,
 * because initView, layoutView and the preview all use the Activity stored there. Every layout
 * method sizes views from srcWidth and srcHeight, which setScreenSize fills. A configuration
 * change reruns layoutView, and finishView stops recognition before a photo is chosen.
 */
package com.galbeto.fauna.vincode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kernal.smartvision.activity.VinImportPicRecog;
import com.kernal.smartvision.ocr.OCRConfigParams;
import com.kernal.smartvision.ocr.OcrTypeHelper;
import com.kernal.smartvision.view.RectFindView;
import com.kernal.smartvision.view.VinCameraPreView;
import com.kernal.smartvisionocr.utils.SharedPreferencesHelper;

public class VinCodeView extends RelativeLayout implements View.OnClickListener {
    VinCameraPreView vinCameraPreView;

    //手机方向
    private boolean isScreenPortrait = true;
    //识别的类型
    private int OcrType;
    /**
     * Type handed to the preview and to OcrTypeHelper, persisted under the "currentType"
     * preference key with default 1.
     */
    private int currentType;

    //camera的父类
    private RelativeLayout relativeLayout;
    //水平移动线
    private ImageView scanHorizontalLineImageView;
    //scanHorizontalLineImageView的动画
    private Animation verticalAnimation;


    //扫描边框
    private RectFindView rectFindView;
    /**
     * Full display width in pixels; every layout fraction in this class is multiplied by it.
     */
    private int srcWidth;
    /**
     * Display height minus navigation bar, status bar and the caller's bottom bar, as computed by
     * setScreenSize.
     */
    private int srcHeight;


    //scanHorizontalLineImageView边框处的余量
    private float marginTop;

    //是否打开闪光灯
    private boolean isOpenFlash = false;
    //默认字体的大小
    private int defaultTextSize = 12;


    private ImageView choose_photo;
    private ImageView iv_camera_flash;
    private int scan_line_width;
    private FrameLayout surfaceContainer;
    /**
     * True after onResume and false after onPause, tracking the camera's last lifecycle call.
     */
    boolean isResmue = false;
    private Activity mActivity;
    private ChoosePhotoInterface choosePhotoInterface;
    private OcrTypeHelper ocrTypeHelper;
    /**
     * Pixel height of the caller's bar, deducted from srcHeight so the frame fits above it.
     */
    private float bottomBarHeight;

    /**
     * Orientation codes passed to OcrTypeHelper to pick portrait or landscape frame geometry.
     */
    private static final int ScreentVertical = 1;
    private static final int ScreenHorizontal = 2;

    public VinCodeView(Context context) {
        super(context);
    }


    public VinCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //切换字体、
    private void ChangeButtonView(TextView mTextView) {
        // Selected text is the default size plus 5, so 17.
        mTextView.setTextColor(getResources().getColor(R.color.typeIsSelected));
        mTextView.setTextSize(defaultTextSize + 5);
    }


    private void RemoveView() {
        // Acts only when a frame exists; it also needs initView to have set relativeLayout and the
        // scan line. Nulling the field lets layoutRectAndScanLineView add a fresh frame.
        if (rectFindView != null) {
            rectFindView.destroyDrawingCache();
            relativeLayout.removeView(rectFindView);
            scanHorizontalLineImageView.clearAnimation();
            rectFindView = null;
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        Class<?> localClass;
        try {
            // Reads the internal status_bar_height id by reflection; any failure is caught and
            // leaves the result at 0.
            localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int statusBarHeightID = Integer.parseInt(localClass.getField("status_bar_height")
                    .get(localObject).toString());
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(statusBarHeightID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after setActivity inflates the layout, or these lookups find nothing.
        relativeLayout = this.findViewById(R.id.camera_re);
        scanHorizontalLineImageView = this.findViewById(R.id.camera_scanHorizontalLineImageView);


        choose_photo = this.findViewById(R.id.choose_photo);
        choose_photo.setOnClickListener(this);

        iv_camera_flash = this.findViewById(R.id.iv_camera_flash);
        iv_camera_flash.setImageResource(R.drawable.flash_off);
        iv_camera_flash.setOnClickListener(this);
        surfaceContainer = (FrameLayout) findViewById(R.id.camera_container);

        // The preview is built with the stored Activity, so mActivity must already be set.
        vinCameraPreView = new VinCameraPreView(mActivity);
        surfaceContainer.addView(vinCameraPreView);

        OcrType = OCRConfigParams.getOcrType(mActivity);
        currentType = SharedPreferencesHelper.getInt(mActivity, "currentType", 1);
        // A nonzero configured type wins and is saved; otherwise the last saved type, or 1, is
        // used. Example: configured 3 gives 3 and stores it; configured 0 with saved 2 gives 2.
        if (OcrType != 0) {
            currentType = OcrType;
            SharedPreferencesHelper.putInt(mActivity, "currentType", OcrType);
        } else {
            currentType = SharedPreferencesHelper.getInt(mActivity, "currentType", 1);
        }
        vinCameraPreView.setCurrentType(currentType);

    }

    private void layoutNormalView() {
        if (isScreenPortrait) {
            // Portrait buttons are squares 12% of the height. Example: srcHeight 1600 gives 192
            // px, and srcWidth 1080 gives a 108 px side margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (srcHeight * 0.12), (int) (srcHeight * 0.12));
            lp.leftMargin = (int) (srcWidth * 0.1);
            lp.topMargin = (int) (srcHeight * 0.07);
            choose_photo.setImageResource(R.drawable.choose_photo_black);
            choose_photo.setLayoutParams(lp);


            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) (srcHeight * 0.12), (int) (srcHeight * 0.12));
            lp2.rightMargin = (int) (srcWidth * 0.1);
            lp2.topMargin = (int) (srcHeight * 0.07);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_camera_flash.setLayoutParams(lp2);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(srcWidth, (int) (srcHeight * 0.085));
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // Landscape buttons are sized from the width instead; the flash button is pushed to
            // 75% across because no right-align rule is set.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (srcWidth * 0.12), (int) (srcWidth * 0.12));
            lp.leftMargin = (int) (srcWidth * 0.05);
            lp.topMargin = (int) (srcHeight * 0.05);
            choose_photo.setImageResource(R.drawable.choose_photo_black);
            choose_photo.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((int) (srcWidth * 0.12), (int) (srcWidth * 0.12));
            lp3.leftMargin = (int) (srcWidth * 0.75);
            lp3.topMargin = (int) (srcHeight * 0.05);
            iv_camera_flash.setLayoutParams(lp3);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (srcWidth * 0.15), srcHeight);
            lp1.leftMargin = (int) (srcWidth * 0.85) - (srcWidth - srcWidth);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    //边框和扫描线
    private void layoutRectAndScanLineView() {
        if (isScreenPortrait) {
            // A frame from an earlier layout pass is removed first, so rotations never stack
            // frames.
            if (rectFindView != null) {
                RemoveView();
            }
            // OcrTypeHelper supplies the frame's size and corner as fractions, which are scaled by
            // the screen size below.
            ocrTypeHelper = new OcrTypeHelper(currentType, ScreentVertical).getOcr();
            rectFindView = new RectFindView(mActivity, ocrTypeHelper, srcWidth, srcHeight);
            relativeLayout.addView(rectFindView);

            // Example: a frame width of 0.8 on a 1080 px screen gives an 864 px scan line.
            scan_line_width = (int) (ocrTypeHelper.width * srcWidth);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(scan_line_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = 0;
            scanHorizontalLineImageView.setLayoutParams(lp1);
            float startLeftPointX = ocrTypeHelper.leftPointX * srcWidth;
            float startLeftPointY = ocrTypeHelper.leftPointY * srcHeight;
            float endLeftPointX = ocrTypeHelper.leftPointX * srcWidth;
            // Example: leftPointY 0.3, height 0.1, srcHeight 1600 and marginTop 4.5 make the line
            // sweep from 475.5 to 635.5. X stays fixed, so motion is vertical only.
            float endLeftPointY = (ocrTypeHelper.leftPointY + ocrTypeHelper.height) * srcHeight - marginTop;
            verticalAnimation = new TranslateAnimation(startLeftPointX, endLeftPointX,
                    startLeftPointY - marginTop,
                    endLeftPointY);
            // Each sweep takes 1.5 seconds and repeats until RemoveView clears it.
            verticalAnimation.setDuration(1500);
            verticalAnimation.setRepeatCount(Animation.INFINITE);
            scanHorizontalLineImageView.startAnimation(verticalAnimation);
        } else {
            if (rectFindView != null) {
                RemoveView();
            }
            // Same steps as portrait; only the orientation code changes, so OcrTypeHelper returns
            // landscape geometry.
            ocrTypeHelper = new OcrTypeHelper(currentType, ScreenHorizontal).getOcr();
            rectFindView = new RectFindView(mActivity, ocrTypeHelper, srcWidth, srcHeight);
            relativeLayout.addView(rectFindView);

            scan_line_width = (int) (ocrTypeHelper.width * srcWidth);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(scan_line_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = 0;
            scanHorizontalLineImageView.setLayoutParams(lp1);
            float startLeftPointX = ocrTypeHelper.leftPointX * srcWidth;
            float startLeftPointY = ocrTypeHelper.leftPointY * srcHeight;
            float endLeftPointX = ocrTypeHelper.leftPointX * srcWidth;
            float endLeftPointY = (ocrTypeHelper.leftPointY + ocrTypeHelper.height) * srcHeight - marginTop;
            verticalAnimation = new TranslateAnimation(startLeftPointX, endLeftPointX,
                    startLeftPointY - marginTop, endLeftPointY);
            verticalAnimation.setDuration(1500);
            verticalAnimation.setRepeatCount(Animation.INFINITE);
            scanHorizontalLineImageView.startAnimation(verticalAnimation);
        }
    }


    private void layoutView() {
        // Screen size is recomputed first because both layout methods read srcWidth and srcHeight.
        setScreenSize(mActivity);
        // Example: density 3 gives 6.5 px.
        marginTop = getResources().getDisplayMetrics().density * 2 + 0.5f;

        //获取手机方向
        int mOrientation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // Rotations of 0 and 180 count as portrait; 90 and 270 count as landscape.
        if (mOrientation == Surface.ROTATION_0 || mOrientation == Surface.ROTATION_180) {
            //竖屏
            isScreenPortrait = true;
        } else {
            //横屏
            isScreenPortrait = false;
        }
        // The frame and scan line are laid out before the buttons, using the orientation just
        // found.
        layoutRectAndScanLineView();

        layoutNormalView();

    }

    public VinCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onPause() {
        isResmue = false;

        // The null check lets these run before setActivity has created the preview.
        if (vinCameraPreView != null) {
            vinCameraPreView.cameraOnPause();
        }
    }

    private void onResume() {
        isResmue = true;
        if (vinCameraPreView != null) {
            vinCameraPreView.cameraOnResume();
        }
    }

    public void finishView() {
        if (vinCameraPreView != null) {
            // Safe to call before setActivity, since it is skipped when no preview exists.
            vinCameraPreView.finishRecognize();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Recognition stops before the photo request, so the camera stops scanning while a picture
        // is picked. The caller gets the request code and the recognizer instance; with no
        // interface nothing further happens.
        if (id == R.id.choose_photo) {
            finishView();
            VinImportPicRecog vinImportPicRecog = VinImportPicRecog.getInstance(mActivity);
            if (choosePhotoInterface != null) {
                choosePhotoInterface.choosePhoto(VinUtil.Companion.getInstance().getVIN_CHOOSE_PHOTO_REQUEST_CODE(), vinImportPicRecog);
            }
        } else if (id == R.id.iv_camera_flash) {
            // The flag, the camera flash and the icon change together; they start off, matching
            // initView's flash_off icon. This assumes setActivity has created the preview.
            if (isOpenFlash) {
                isOpenFlash = false;
                vinCameraPreView.operateFlash(false);
                iv_camera_flash.setImageResource(R.drawable.flash_off);
            } else {
                isOpenFlash = true;
                vinCameraPreView.operateFlash(true);
                iv_camera_flash.setImageResource(R.drawable.flash_on);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relayout needs mActivity, so this assumes setActivity has already run.
        layoutView();
    }

    public void setActivity(Activity activity, ChoosePhotoInterface choosePhotoInterface, float bottomBarHeight) {
        this.mActivity = activity;
        this.bottomBarHeight = bottomBarHeight;
        this.choosePhotoInterface = choosePhotoInterface;
        // The layout is inflated without attaching, then added once, so its root becomes this
        // view's child.
        addView(LayoutInflater.from(activity).inflate(R.layout.smartvision_camrea, this, false));
        initView();
        layoutView();
        // The camera is resumed only after views and layout exist, which starts the preview.
        onResume();
    }

    public void setScreenSize(Context context) {
        int width = 0;
        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // API 17 and up uses the real size, which includes system bars, so the bars are subtracted
        // below. Older levels fall back to getSize or the deprecated getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            } else {
                display.getSize(point);
                width = point.x;
                height = point.y;
            }
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }

        srcWidth = width;

        Resources resources = context.getResources();
        // Dimensions are looked up by name; an id of 0 means not found, and that bar then counts
        // as 0.
        int navigationBarHeightID = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int statusBarHeightID = resources.getIdentifier("status_bar_height", "dimen", "android");
        float navigationBarHeight = 0;
        if (navigationBarHeightID > 0) {
            navigationBarHeight = resources.getDimension(navigationBarHeightID);
        }
        float statusBarHeight = 0;
        if (statusBarHeightID > 0) {
            statusBarHeight = resources.getDimension(statusBarHeightID);
        }
        // Example: 2340 - 126 - 72 - 150 leaves srcHeight 1992.
        height = (int) (height - navigationBarHeight - statusBarHeight - bottomBarHeight);
        srcHeight = height;
    }
}
