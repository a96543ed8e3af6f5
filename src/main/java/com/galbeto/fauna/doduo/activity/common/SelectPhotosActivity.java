/*
 * Lets the user pick images from the device's MediaStore, or take one new photo with the camera,
 * and hands the result back through setResult; a camera photo can also get a text watermark. Setup
 * waits on permissions: onFirstFocus asks for storage, and its grant runs initPage. initViews then
 * asks for location in watermark modes and checks the camera; setupViews builds the grid and
 * folder list only outside camera mode. A background thread fills allImages and directories from
 * MediaStore and posts to MyHandler, which copies both into the grid and list adapters.
 * currentDirectoryIndex (-1 for all images) decides whether the position-based helpers read
 * allImages or one folder's list.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.adapter.SelectPhotosGridViewAdapter;
import com.galbeto.fauna.doduo.adapter.SelectPhotosListViewAdapter;
import com.galbeto.fauna.doduo.api.entity.ImageDirectoryInfo;
import com.galbeto.fauna.doduo.api.entity.SingleImageDirectoryInfo;
import com.galbeto.fauna.doduo.api.entity.SingleImageInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.databinding.SelectPhotosActivityBinding;
import com.galbeto.fauna.doduo.databinding.SelectPhotosTitleBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.AlbumBitmapCacheHelper;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.LocationUtil;
import com.galbeto.fauna.doduo.util.PermissionUtilKt;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.util.AppUtil;
import com.galbeto.fauna.util.CommonSharedPreferenceManager;
import com.galbeto.fauna.util.DateUtils;
import com.galbeto.fauna.util.FileUtils;
import com.galbeto.fauna.util.MsgUtil;
import com.galbeto.fauna.util.SaveUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

/**
 * 图片选择页面
 */
public class SelectPhotosActivity extends BaseActivity implements OnScrollListener, OnTouchListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; REQUEST_PICK and
     * REQUEST_LARGE_PREVIEW are handled by the same branch.
     */
    public static final int REQUEST_PICK = 1;
    public static final int REQUEST_LARGE_PREVIEW = 2;
    public static final int REQUEST_CAMERA = 3;
    public static final String EXTRA_NUMS = "extra_nums";
    /**
     * The three accepted values of the watermark extra. Any other non-empty value skips the
     * location request in initViews and gets no watermark after a camera shot.
     */
    private static final String WATERMARK_RM_INFO = "watermark_rm_info";
    private static final String WATERMARK_DATE_ADDRESS = "watermark_date_address";
    private static final String WATERMARK = "watermark";

    private SelectPhotosActivityBinding binding;
    private SelectPhotosTitleBinding titleBinding;
    /**
     * 文件夹面板弹出动画
     */
    private ObjectAnimator showPanelAnimator;
    /**
     * 文件夹面板弹回动画
     */
    private ObjectAnimator hidePanelAnimator;
    /**
     * 文件夹列表适配器
     */
    private SelectPhotosListViewAdapter listAdapter;
    /**
     * 图片网格的适配器
     */
    private SelectPhotosGridViewAdapter gridAdapter;
    /**
     * 所有图片文件夹信息
     */
    private List<SingleImageDirectoryInfo> directories;
    /**
     * 所有图片信息
     */
    private List<SingleImageInfo> allImages;
    /**
     * 当前正在浏览的文件夹的index（-1表示在浏览所有图片）
     */
    private int currentDirectoryIndex;
    /**
     * Built in setupViews; the MediaStore loader thread sends it message 0 once both lists are
     * filled, and it refreshes the adapters on the thread that created it.
     */
    private MyHandler handler;
    /**
     * 上次滚动到的图片或日期，用于展示时间块
     */
    private long lastScrollDate = 0;
    /**
     * 是否需要GIF
     */
    @Extra
    Boolean needGif;
    @Extra
    String picNumber;
    @Extra
    String uploadType;
    /**
     * 选择图片来源
     */
    @Extra
    String selectSource;
    /**
     * 需要的水印
     */
    @Extra
    String watermark;
    /**
     * Set by takePhoto before the camera opens. The camera writes here, addWatermark replaces this
     * file in place, and its file URI is what the camera branch returns.
     */
    String tempPhotoPath = null;
    /**
     * Scratch file for the watermarked JPEG; it is renamed over tempPhotoPath once written.
     */
    String watermarkPhotoPath = null;
    /**
     * Stays 1 unless picNumber is set; initViews parses it at its end, before setupViews hands it
     * to gridAdapter, so initViews must run first.
     */
    private int maxPickCount = 1;
    /**
     * Snapshot of the adapter's selected paths, refreshed in openLargePreview, confirmSelection
     * and buildPickedIntentList; onActivityResult diffs the preview's returned list against it.
     */
    ArrayList<String> pickedPaths = new ArrayList<String>();
    /**
     * Copy of gridAdapter's selected count, re-read before each use rather than tracked here.
     */
    private int pickedCount = 0;
    /**
     * 渐变隐藏时间块
     */
    private Animation dateFadeAnimation = new AlphaAnimation(1, 0.0f);

    /**
     * 滚动状态
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * 是否被按住（按住情况下不会渐变隐藏时间块）
     */
    private int touchState = 1;
    /**
     * Grid position turned into a list index for getDateAt; in all-images mode it is one less than
     * the grid position.
     */
    private int firstVisiblePosition = 0;

    /**
     * 切换文件夹面板的显示
     */
    private void toggleDirectoryPanel() {
        // 直接修改布局，3.0以下使用(margin值写死了哈哈)
        if (Build.VERSION.SDK_INT < 11) {

            // Below API 11 the panel is switched directly: hide sets GONE, show sets VISIBLE and
            // puts the list's bottom margin back to 0 with no animation.
            if (binding.chooseDirectoryLayout.getVisibility() == View.VISIBLE) {
                binding.chooseDirectoryLayout.setVisibility(View.GONE);

            } else {
                binding.chooseDirectoryLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (LayoutParams) binding.listView
                        .getLayoutParams();
                params.bottomMargin = 0;
                binding.listView.setLayoutParams(params);
                ((ViewGroup) binding.listView.getParent())
                        .invalidate();
            }

            // 3.0及以上采用动画实现
        } else {
            // Unlike showDirectoryPanel, this animated branch does not set the layout VISIBLE
            // before starting the show animation.
            if (binding.chooseDirectoryLayout.getVisibility() == View.VISIBLE) {
                hidePanelAnimator.start();
            } else {
                showPanelAnimator.start();
            }

        }
    }

    /**
     * Runs only in gallery mode, after initViews. It creates the lists, handler and adapters,
     * marks "all images" as selected and starts the asynchronous MediaStore load.
     */
    private void setupViews() {
        allImages = new ArrayList<SingleImageInfo>();
        directories = new ArrayList<SingleImageDirectoryInfo>();
        handler = new MyHandler();
        gridAdapter = new SelectPhotosGridViewAdapter(this, binding, titleBinding, selectSource);
        listAdapter = new SelectPhotosListViewAdapter(this, binding);

        binding.gridView
                .setAdapter(gridAdapter);
        binding.listView.setAdapter(listAdapter);
        // -1 means the grid shows allImages; values of 0 or more index directories.
        currentDirectoryIndex = -1;
        // 设置selectedIndex为-1，标记“所有图片”为选中状态
        listAdapter.setSelectedIndex(-1);
        gridAdapter.setCurrentDirectory(currentDirectoryIndex);
        // 加载所有图片
        loadImagesFromMediaStore();
        binding.chooseImageDirectoryText.setText("全部图片");
        binding.previewText.setText("预览");
        // maxPickCount was already read from picNumber in initViews.
        gridAdapter.setMaxSelectCount(maxPickCount);
        titleBinding.finishBtn.setText("完成");

        // 设置图片列表滚动监听
        binding.gridView
                .setOnScrollListener(this);
    }

    /**
     * 请求存储权限，授权后初始化页面
     */
    @Override
    protected void onFirstFocus() {
        // Nothing on the page is set up until storage is granted; the grant callback runs
        // takePhotoCallback, which leads to initPage.
        PermissionUtilKt.requestStoragePermission(this, "需要您授权本应用读写存储的权限，方便您选取本地照片以及将拍摄的照片存储在本地。",
                () -> takePhotoCallback());
    }

    @Override
    protected View getContentView() {
        // The title bar is an included layout inside the page binding, so titleBinding comes from
        // the same inflate.
        binding = SelectPhotosActivityBinding.inflate(inflater);
        titleBinding = binding.selectPhotosTitle;
        return binding.getRoot();
    }

    /**
     * initViews always runs; camera mode then stops without a grid, because the photo flow starts
     * from checkCameraPermission.
     */
    private void initPage() {
        initViews();

        if (!TextUtils.equals(selectSource, "camera")) {
            setupViews();
        }
    }

    // 打开相机拍照
    public void takePhoto() {
        // Both files share one timestamp name, e.g. temp_1700000000000.jpg and
        // temp_1700000000000_watermark.jpg, in the photo directory.
        String photoName = "temp_" + System.currentTimeMillis();
        // Creates the photo directory and any missing parents on first use.
        if (!new File(DoduoCommonUtil.getInstance().getPhotoDir()).exists()) {
            new File(DoduoCommonUtil.getInstance().getPhotoDir()).mkdirs();
        }
        tempPhotoPath = DoduoCommonUtil.getInstance().getPhotoDir() + photoName + ".jpg";
        watermarkPhotoPath = DoduoCommonUtil.getInstance().getPhotoDir() + photoName + "_watermark.jpg";
        File photoFile = new File(tempPhotoPath);

        // Replaces any old file with an empty one for the camera to write into; an IOException is
        // only logged and the camera is still launched.
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (IOException ex) {
            ULog.Companion.wtf("devuser, exp: " + ex.getMessage());
        }
        ULog.Companion.wtf("devuser, takePic, file: " + photoFile.exists());
        try {
            Intent getCameraImage = new Intent("android.media.action.IMAGE_CAPTURE");
            // EXTRA_OUTPUT makes the camera app write the full-size image to this URI instead of
            // returning a thumbnail in the result intent.
            getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(photoFile, context));
            // From API 24 a content URI is usually passed, so the camera app needs the URI
            // permission flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getCameraImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The photo is handled in onActivityResult under REQUEST_CAMERA.
            startActivityForResult(getCameraImage, REQUEST_CAMERA);
        } catch (Exception ex) {
            ULog.Companion.errorWithTag(ex.getMessage());
            showShortMessage("抱歉，打开照相机失败");
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void initViews() {
        // Watermark modes need location first. The camera check then runs once location is
        // granted or refused, or at once when it was refused before. Other modes check the camera
        // right away.
        if (!TextUtils.isEmpty(watermark) && (TextUtils.equals(watermark, WATERMARK) ||
                TextUtils.equals(watermark, WATERMARK_DATE_ADDRESS) ||
                TextUtils.equals(watermark, WATERMARK_RM_INFO))) {
            // With location services off this only warns; the permission request and camera check
            // still go ahead.
            if (!PermissionUtilKt.isGpsEnabled(context)) {
                showLongSnack("手机定位未开启，请开启后重试", null, null);
            }
            // With the prompt already shown or refused for good, the request returns without asking.
            boolean refusedBefore = PermissionUtilKt.lacksLocationPermission(context)
                    && (PermissionUtilKt.getLocationPromptShown()
                    || SharedPreferencesManager.getInstance().isLocationPermissionRequired());
            // Grant leads to onLocationGranted; both other outcomes lead to onLocationRefused.
            // Each path ends in checkCameraPermission.
            PermissionUtilKt.requestLocationPermission(this,
                    "为了更好地使用本应用，需要您同意授权定位相关权限，定位权限此处用于获取您的当前位置以便添加水印。除此之外，定外权限还将用于确定您当前的城市站。",
                    () -> onLocationGranted(), () -> onLocationRefused(), () -> onLocationRefused());
            if (refusedBefore) {
                checkCameraPermission();
            }

            // This dialog is shown only when location was refused before and the watermark
            // setting is on. "前往设置" opens app settings and closes this page.
            if (refusedBefore && SharedPreferencesManager.getInstance().isPhotoWatermarkEnabled()) {
                // The dialog cannot be cancelled from outside; "前往设置" runs openAppSettings and the
                // other button only dismisses.
                MsgUtil.pureConfirm(context,
                        "您已拒绝授权本应用定位权限，暂时无法在图片上添加位置信息的水印，如需位置信息水印，点击「前往设置」授予本应用定位权限；如无需该提示，请前往「店铺配置项」关闭「工单照片增加时间和位置」选项。",
                        "前往设置", "不用水印", false, null,
                        (dialog, which) -> openAppSettings(dialog, which),
                        (dialog, which) -> dialog.dismiss());
            }
        } else {
            // With no watermark mode the camera check runs at once; outside camera mode it does
            // nothing.
            checkCameraPermission();
        }

        // Camera mode returns here, so no listeners, panel animators or date fade are set up and
        // maxPickCount stays 1.
        if (TextUtils.equals(selectSource, "camera")) {
            return;
        }
        // 监听“取消”按钮
        titleBinding.backImg
                .setOnClickListener(view -> onCancelClick(view));
        // 监听“选好了”按钮
        titleBinding.finishBtn
                .setOnClickListener(view -> onConfirmClick(view));
        // 监听“全部图片”项
        binding.chooseImageDirectoryText.setOnClickListener(
                view -> onTitleClick(view));

        // 监听“预览”按钮
        binding.previewText.setOnClickListener(
                view -> onPreviewButtonClick(view));

        // 空view作为一个“透明分割线”，点击它不会触发任何事件
        binding.vLine.setOnClickListener(v -> {

        });
        // The whole panel area, outside the list, toggles the panel, so tapping the dimmed part
        // closes it.
        binding.chooseDirectoryLayout.setOnClickListener(
                view -> onDirectoryButtonClick(view));
        // 监听文件夹列表项，点击事件处理
        binding.listView.setOnItemClickListener((parent, view, position, id) ->
                onDirectoryItemClick(parent, view, position, id));

        // 监听触摸，记录是否按住
        binding.gridView.setOnTouchListener(this);

        // The animator only supplies values from -400dp to 0; the update listener applies each one
        // as the list's bottom margin.
        showPanelAnimator = ObjectAnimator.ofInt(binding.listView, "bottomMargin",
                -AppUtil.dp2px(400), 0);
        showPanelAnimator
                .addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Alpha is 1 - |value / 400dp|: -400dp gives 0, -200dp gives 0.5 and 0
                        // gives 1, so the panel fades in as the list slides up.
                        int value = (Integer) animation.getAnimatedValue();
                        LayoutParams params = (LayoutParams) binding.listView
                                .getLayoutParams();
                        binding.chooseDirectoryLayout
                                .setAlpha(1 - Math.abs(
                                        (float) value / (float) AppUtil.dp2px(400)));
                        // LayoutParams are edited in place and set back so the list re-lays out
                        // with the new margin.
                        params.bottomMargin = value;
                        binding.listView
                                .setLayoutParams(params);
                        binding.listView
                                .invalidate();
                        binding.chooseDirectoryLayout.invalidate();
                    }
                });
        showPanelAnimator.setDuration(500L);
        // Mirrors the show animation, sliding from margin 0 down to -400dp over the same 500 ms.
        hidePanelAnimator = ObjectAnimator.ofInt(binding.listView, "bottomMargin", 0,
                -AppUtil.dp2px(400));
        hidePanelAnimator
                .addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        LayoutParams params = (LayoutParams) binding.listView
                                .getLayoutParams();
                        params.bottomMargin = value;
                        binding.listView
                                .setLayoutParams(params);
                        binding.chooseDirectoryLayout
                                .setAlpha(1 - Math.abs(
                                        (float) value / (float) AppUtil.dp2px(400)));
                        // GONE is set once the margin reaches -300dp, where alpha is 0.25, so the
                        // panel stops taking touches before the animation ends.
                        if (value <= -AppUtil.dp2px(300)) {
                            binding.chooseDirectoryLayout.setVisibility(View.GONE);
                        }
                        binding.listView
                                .invalidate();
                        binding.chooseDirectoryLayout.invalidate();
                    }
                });
        hidePanelAnimator.setDuration(500L);

        // The time block fades over one second and is set GONE when the fade ends; showScrollDate
        // cancels it to keep the block visible.
        dateFadeAnimation.setDuration(1000L);
        dateFadeAnimation
                .setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        binding.dateLayout.setVisibility(View.GONE);
                    }
                });
        titleBinding.titleText.setText("选择图片");

        // An empty picNumber keeps the default of 1; a non-numeric one makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(picNumber)) {
            maxPickCount = Integer.valueOf(picNumber);
        }
    }

    /**
     * 文件夹列表项点击事件
     */
    private void onDirectoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The thumbnail cache is cleared even when the tapped folder is already shown.
        AlbumBitmapCacheHelper.getInstance().clearCache();
        // Row 0 of the folder list is "all images", so list position 3 maps to directories index 2
        // and position 0 maps to -1.
        if (currentDirectoryIndex != position - 1) {
            currentDirectoryIndex = position - 1;
            refreshDirectoryView();
        }
    }

    /**
     * Starts location updates and then runs the camera check; null is returned where the Kotlin
     * callback expects Unit.
     */
    private Unit onLocationGrantedAction() {
        LocationUtil.Companion.startLocation(context, true, null);
        checkCameraPermission();
        return null;
    }

    /**
     * A refusal still leads on to the camera; the watermark step later checks location permission
     * again.
     */
    private Unit onLocationRefused() {
        checkCameraPermission();
        return null;
    }

    /**
     * Opens this app's system settings page in a new task and closes the picker without setting a
     * result.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
        dialog.dismiss();
    }

    private void onCancelClick(View view) {
        // Cancel returns RESULT_OK with an empty intent; a caller can tell it apart only by the
        // missing picUri and pickList extras.
        setResult(RESULT_OK, new Intent());
        ActivityUtilKt.finishActivity(this, true);
    }

    private void onConfirmClick(View view) {
        confirmSelection();
    }

    private void onTitleClick(View view) {
        showDirectoryPanel();
    }

    private void onPreviewButtonClick(View view) {
        openLargePreview();
    }

    private void onDirectoryButtonClick(View view) {
        toggleDirectoryPanel();
    }

    private void openLargePreview() {
        // Reads the selection from the adapter each time; with nothing picked the preview does not
        // open.
        pickedCount = gridAdapter.getSelectedCount();
        pickedPaths = gridAdapter.getSelectedPaths();
        if (pickedCount > 0) {
            Intent intent = new Intent();
            intent.setClass(this, SelectPhotosLargeActivity.class);
            Constants constants = Constants.INSTANCE;
            // The preview opens at position 0; with maxPickCount 9 and 3 picked, the remaining
            // count sent is 6.
            intent.putExtra(constants.getExtraPickedImages(), buildPickedIntentList());
            intent.putExtra(constants.getExtraPickedPaths(), pickedPaths);
            intent.putExtra(constants.getExtraPosition(), 0);
            intent.putExtra(constants.getExtraRemainCount(), maxPickCount - pickedCount);
            intent.putExtra(constants.getExtraMaxCount(), maxPickCount);
            startActivityForResult(intent, REQUEST_LARGE_PREVIEW);
            // Tells the cache helper a preview is open; onActivityResult calls onBackFromPreview
            // when it returns.
            AlbumBitmapCacheHelper.getInstance().onEnterPreview();
        }
    }

    /**
     * 把图片加入文件夹
     */
    private void putImageToDirectories(String parentPath,
                                       String path, long date, long imageId) {
        // Images whose file has no parent folder are logged and left out of every folder.
        if (TextUtils.isEmpty(parentPath)) {
            ULog.Companion.errorWithTag("SelectPhotosActivity.putImageToParentDirectories, parentPath is null, path is [" + path + "]");
            return;
        }
        // Folders are matched by path ignoring case; the first image seen in a new folder creates
        // its entry, so folders appear in date-descending order of their newest image.
        ImageDirectoryInfo imageDirectoryInfo = findDirectory(parentPath);
        if (imageDirectoryInfo == null) {
            // 如果没有该文件夹，则在文件夹列表新增
            imageDirectoryInfo = new ImageDirectoryInfo();
            SingleImageDirectoryInfo directoryInfo = new SingleImageDirectoryInfo();
            directoryInfo.images = imageDirectoryInfo;
            directoryInfo.directoryPath = parentPath;
            directories.add(directoryInfo);
        }
        // 将图片加入相应文件夹中
        imageDirectoryInfo.addImage(path, date, imageId);
    }

    /**
     * 刷新文件夹区域
     */
    private void refreshDirectoryView() {
        // 更新底栏的"XX文件夹"文字
        if (currentDirectoryIndex == -1) {
            // -1 shows the "all images" label; otherwise the label is the last path segment of the
            // folder's path.
            binding.chooseImageDirectoryText.setText(getString(R.string.all_pic));
        } else {
            binding.chooseImageDirectoryText
                    .setText(new File(directories.get(currentDirectoryIndex).directoryPath).getName());
        }
        // The cache is cleared before the grid list is replaced so thumbnails from the previous
        // folder are not reused.
        AlbumBitmapCacheHelper.getInstance().clearCache();
        // 选择所有图片或其他
        if (gridAdapter.getImages() != null) {
            gridAdapter.getImages().clear();
        }
        if (currentDirectoryIndex == -1) {
            // The grid list is refilled with allImages or the chosen folder's images, and both
            // adapters are told the new index.
            gridAdapter.getImages().addAll(allImages);
        } else {
            gridAdapter.getImages().addAll(
                    directories.get(currentDirectoryIndex).images
                            .getImageInfoList());
        }
        gridAdapter.setCurrentDirectory(currentDirectoryIndex);
        gridAdapter.notifyDataSetChanged();
        listAdapter.setSelectedIndex(currentDirectoryIndex);
        listAdapter.notifyDataSetChanged();
        // 列表返回顶部
        binding.gridView.smoothScrollToPosition(0);
        // 修改“已选”标签
        View checkedView = binding.listView.findViewWithTag("picked");
        // 清除前一个“已选”
        if (checkedView != null) {
            // Only one row keeps the "picked" tag; the old marker is hidden and untagged before
            // the new row is marked.
            checkedView.setVisibility(View.GONE);
            checkedView.setTag(null);
        }
        // 将新的“已选”置为可见
        View view = (View) binding.listView
                .findViewWithTag(currentDirectoryIndex + 1).getParent().getParent();
        // Each row's tagged view is tagged with its list position (index + 1) and sits two levels
        // below the row root, which holds the directory_choosen marker.
        if (view != null) {
            view.findViewById(R.id.directory_choosen)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.directory_choosen).setTag("picked");
        }

        // 关闭文件夹面板
        if (Build.VERSION.SDK_INT < 11) {
            binding.chooseDirectoryLayout
                    .setVisibility(View.GONE);
        } else {
            hidePanelAnimator.start();
        }
    }

    /**
     * 更新所有图片和文件夹图片的选中状态
     */
    private void updatePickState(String path, boolean picked) {
        // For each folder the path is marked or unmarked, and every allImages entry whose path
        // matches ignoring case gets the same flag.
        for (SingleImageDirectoryInfo imgDirecotry : directories) {
            if (picked) {
                imgDirecotry.images.setImage(path);
            } else {
                imgDirecotry.images.unSetImage(path);
            }
            // This pass runs once per folder; with an empty directories list allImages is left
            // unchanged.
            for (SingleImageInfo singlImageInfo : allImages) {
                if (singlImageInfo.path.equalsIgnoreCase(path)) {
                    singlImageInfo.isPicked = picked;
                }
            }

        }
    }

    /**
     * 打开或关闭文件夹面板
     */
    private void showDirectoryPanel() {
        // 直接修改布局，3.0以下使用(margin值写死了哈哈)
        if (Build.VERSION.SDK_INT < 11) {

            // Below API 11 the panel is switched directly, the same as in toggleDirectoryPanel.
            if (binding.chooseDirectoryLayout.getVisibility() == View.VISIBLE) {
                binding.chooseDirectoryLayout.setVisibility(View.GONE);
            } else {
                binding.chooseDirectoryLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (LayoutParams) binding.listView
                        .getLayoutParams();
                params.bottomMargin = 0;
                binding.listView.setLayoutParams(params);
                ((ViewGroup) binding.listView.getParent())
                        .invalidate();
            }

            // 3.0及以上采用动画实现
        } else {
            if (binding.chooseDirectoryLayout.getVisibility() == View.VISIBLE) {
                hidePanelAnimator.start();
            } else {
                // The layout is made VISIBLE first so the fading-in panel can be seen while the
                // list slides up.
                binding.chooseDirectoryLayout.setVisibility(View.VISIBLE);
                showPanelAnimator.start();
            }

        }
    }

    /**
     * 点击完成按钮
     */
    public void confirmSelection() {
        // Thumbnail memory is released before the count is checked, so it is freed even when
        // nothing was picked.
        AlbumBitmapCacheHelper.getInstance().releaseAll();
        pickedCount = gridAdapter.getSelectedCount();
        if (pickedCount == 0) {
            // With nothing picked the page stays open and shows a message.
            showShortMessage(getResources().getString(R.string.not_choose_any_pick));
        } else {
            // 将图片路径一个个存转化成string数组
            if (gridAdapter.getSelectedPaths() != null) {
                // Keeps the last pickedPaths if the adapter returns null.
                pickedPaths = gridAdapter.getSelectedPaths();
            }
            StringBuilder imgPathBuilder = new StringBuilder();
            for (String item : pickedPaths) {
                imgPathBuilder.append(item + "\n");
            }
            // 通过setResult返回数据
            Intent data = new Intent();
            // One pick is returned as a plain path under "picUri"; two or more go as a list under
            // "pickList".
            if (pickedPaths.size() == 1) {
                data.putExtra("picUri", pickedPaths.get(0));
            } else {
                data.putStringArrayListExtra("pickList", pickedPaths);
            }
            // The uploadType extra given to this page is passed back unchanged when present.
            if (!TextUtils.isEmpty(uploadType)) {
                data.putExtra("uploadType", uploadType);
            }
            setResult(RESULT_OK, data);
            ActivityUtilKt.finishActivity(this, true);
        }
    }

    /**
     * 替换已选图片路径列表
     */
    public void setPickedList(List<String> paths) {

        // Clears and refills the same list object instead of replacing it.
        pickedPaths.clear();
        pickedPaths.addAll(paths);
    }

    /**
     * 显示时间块
     */
    private void showScrollDate(long date) {
        // 取消渐变隐藏，显示时间块
        dateFadeAnimation.cancel();
        // Cancelling the fade keeps the block from being hidden while scrolling goes on.
        binding.dateLayout.setVisibility(View.VISIBLE);
        // MediaStore dates are in seconds; multiplying by 1000 gives the milliseconds
        // formatDateLabel expects.
        binding.dateText.setText(formatDateLabel(date * 1000));
    }

    /**
     * 格式化时间块显示的时间
     *
     * @param time 毫秒为单位
     */
    private String formatDateLabel(long time) {
        // 获取当时时（中国时区）
        Calendar c = Calendar.getInstance();
        // Buckets come from the current time in GMT+8. If less time has passed than the minutes
        // since midnight, the label is today. If less than dayOfWeek whole days, it is this week.
        // If less than 7*(weekOfMonth-1)+dayOfWeek days, it is this month. Otherwise it is
        // yyyy/MM. Example: on Wednesday 10:30 in week 3, the limits are 630 minutes, 3 days and
        // 17 days.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // 一周的第几天
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 and mapping 0 to 7 gives
        // Monday=1 to Sunday=7.
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        // 一个月的第几周
        int weekOfMonth = c.get(Calendar.WEEK_OF_MONTH);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // 今天
        if (System.currentTimeMillis() - time < (hour * 60 + minute) * 60 * 1000
        ) {
            // Elapsed time is now minus the photo time in milliseconds; a time in the future also
            // makes the difference small and lands here.
            return "今天";
        } else if (System.currentTimeMillis() - time < dayOfWeek * 24 * 60 * 60
                * 1000
        ) {
            return "本周";
            // 如果在本月内
        } else if (System.currentTimeMillis() - time < (7 * (weekOfMonth - 1) + dayOfWeek) * 24L
                * 60L
                * 60L * 1000L
        ) {
            return "这个月";
        } else {// 其它情况显示格式“年/月”
            // Older images show as year/month, formatted in the device's default time zone and
            // locale.
            return new SimpleDateFormat("yyyy/MM", Locale.getDefault())
                    .format(time);
        }
    }

    /**
     * 拍照来源时检查摄像头权限后拍照
     */
    private void checkCameraPermission() {
        // Runs only in camera mode. With permission the camera opens at once; a user already told
        // about the camera gets a message and no request.
        if (TextUtils.equals(selectSource, "camera")) {
            if (!DoduoCommonUtil.getInstance().checkCameraPermission(activity, false)) {
                if (CommonSharedPreferenceManager.getInstance().getHaveNoticedCameraPermission()) {
                    MsgUtil.showLongMessage(activity, "您拒绝授予本应用摄像头权限");
                } else {
                    // The grant callback goes through onCameraPermissionGranted to takePhoto.
                    requestCameraPermission(() -> onCameraPermissionGranted());
                }
            } else {
                takePhoto();
            }
        }
    }

    /**
     * 从媒体库加载所有图片列表
     */
    private void loadImagesFromMediaStore() {
        // Runs on a new thread that writes allImages and directories directly; the adapters only
        // see the data after the handler message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                String[] projection = new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.DATE_MODIFIED,
                        MediaStore.Images.Media._ID
                };
                // The GIF list is the same six types plus image/gif; each type fills one "=?"
                // placeholder.
                String[] notGifStrings = new String[]{
                        "image/jpeg",
                        "image/png",
                        "image/jpg",
                        "image/heif",
                        "image/heic",
                        "image/webp"
                };
                String[] gifStrings = new String[]{
                        "image/jpeg",
                        "image/png",
                        "image/jpg",
                        "image/heif",
                        "image/heic",
                        "image/webp",
                        "image/gif"
                };
                Cursor mCursor = null;
                // A missing needGif extra counts as false.
                if (needGif != null && needGif) {
                    // Seven OR-ed MIME conditions match the seven types; DATE_MODIFIED desc
                    // returns newest first.
                    mCursor = mContentResolver.query(mImageUri, projection,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?", gifStrings, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                } else {
                    mCursor = mContentResolver.query(mImageUri, projection,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?", notGifStrings, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                }
                // With a null cursor no message is sent and the grid stays empty.
                if (mCursor != null) {

                    // allImages is cleared before filling, so a second load does not duplicate
                    // images; directories is not cleared here.
                    allImages.clear();
                    while (mCursor.moveToNext()) {

                        SingleImageInfo item = new SingleImageInfo();

                        // 获取图片的路径
                        String path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        // 如果宽高为null的话就不读了（要不程序会崩溃）
                        try {
                            // WIDTH and HEIGHT are read as strings so a null or empty value can
                            // become "0" instead of failing to parse.
                            String strWidth = mCursor
                                    .getString(mCursor
                                            .getColumnIndex(MediaStore.Images.Media.WIDTH));
                            String strHeight = mCursor
                                    .getString(mCursor
                                            .getColumnIndex(MediaStore.Images.Media.HEIGHT));


                            if (TextUtils.isEmpty(strWidth)) {
                                strWidth = "0";
                            }
                            if (TextUtils.isEmpty(strHeight)) {
                                strHeight = "0";
                            }

                            long width = Long.parseLong(strWidth);
                            long height = Long.valueOf(strHeight);

                            // When MediaStore has no size, only the file bounds are decoded; a
                            // file that still has no width or height is skipped.
                            if (width <= 0 || height <= 0) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                int img_width = options.outWidth;
                                int img_height = options.outHeight;
                                if (img_width <= 0 || img_height <= 0) {
                                    continue;
                                }
                            }
                        } catch (Exception ex) {
                            ULog.Companion.errorWithTag(ex.getMessage());
                        }

                        try {
                            // DATE_MODIFIED is in seconds; a value that fails to parse falls back
                            // to the current time, also in seconds.
                            item.date = Long.parseLong(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)));
                        } catch (NumberFormatException nfe) {
                            item.date = System.currentTimeMillis() / 1000;
                        }

                        try {
                            // An _ID that fails to parse becomes 0; a missing _ID column makes
                            // getColumnIndexOrThrow throw.
                            item.id = Long.parseLong(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                        } catch (NumberFormatException nfe) {
                            item.id = 0;
                        }

                        item.path = path;
                        allImages.add(item);
                        // The parent of the absolute path is the folder key, e.g.
                        // /sdcard/DCIM/Camera for /sdcard/DCIM/Camera/a.jpg.
                        String parentPath = new File(path).getAbsoluteFile().getParent();
                        putImageToDirectories(parentPath, path, item.date, item.id);
                    }
                    // Sent once after the whole cursor has been read, never per image.
                    handler.sendEmptyMessage(0);
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }).start();

    }

    /**
     * 获取用户已选的图片列表
     */
    private ArrayList<SingleImageInfo> buildPickedIntentList() {
        // Also replaces pickedPaths; each entry is marked picked with both numeric fields set to
        // 0.
        pickedPaths = gridAdapter.getSelectedPaths();
        ArrayList<SingleImageInfo> sourceBitmapInfoList = new ArrayList<SingleImageInfo>();
        for (String item : pickedPaths) {
            sourceBitmapInfoList.add(new SingleImageInfo(item, true, 0, 0));
        }
        return sourceBitmapInfoList;
    }

    private ImageDirectoryInfo findDirectory(String path) {
        // An empty folder list returns null at once so putImageToDirectories creates the first
        // folder.
        if (DoduoCommonUtil.getInstance().isEmptyList(directories)) {
            return null;
        }
        for (SingleImageDirectoryInfo item : directories) {
            if (item == null) {
                continue;
            }
            if (item.directoryPath == null) {
                continue;
            }
            // Matches ignoring case and returns the first match's image holder, not the directory
            // entry.
            if (item.directoryPath.equalsIgnoreCase(path)) {
                return item.images;
            }
        }
        return null;
    }

    /**
     * 图片加载完成后刷新适配器中的图片和文件夹
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Adapter lists are emptied before refilling, so each message replaces their contents
            // rather than appending.
            if (gridAdapter.getImages() != null) {
                gridAdapter.getImages().clear();
            }

            if (gridAdapter.getDirectories() != null) {
                gridAdapter.getDirectories().clear();
            }

            if (listAdapter.getDirectories() != null) {
                listAdapter.getDirectories().clear();
            }
            // The list adapter's getDirectories is assumed non-null here; the null check above
            // only guards the clear.
            listAdapter.getDirectories().addAll(directories);

            listAdapter.notifyDataSetChanged();

            gridAdapter.getDirectories().addAll(directories);
            // addAll copies references, so the adapter and allImages share the same
            // SingleImageInfo objects and their isPicked flags.
            gridAdapter.getImages().addAll(allImages);

            gridAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    }

    /**
     * Gives the Chinese weekday name for a date in the device's default time zone.
     */
    private String getChineseWeekday(Date date) {
        String[] weekddayChar = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, giving index 0 to 6 into the name table.
        int dayIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayIndex < 0) {
            dayIndex = 0;
        }
        return weekddayChar[dayIndex];
    }

    /**
     * Draws text onto the temp photo in the given mode, writes it as JPEG and replaces the temp
     * file. An undecodable photo is only logged and left unchanged.
     */
    private void addWatermark(String watermark) {
        File origin = new File(tempPhotoPath);
        ULog.Companion.wtf("watermark, originPhoto[" + origin.exists() + "], size[" + origin.length() + "]");
        Bitmap source = BitmapFactory.decodeFile(tempPhotoPath);

        if (source != null) {
            // A bitmap with no reported config is copied as ARGB_8888.
            Bitmap.Config config = source.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            // Decoded bitmaps are immutable by default, so a mutable copy is needed before a
            // Canvas can draw on it.
            Bitmap newMap = source.copy(config, true);
            //得到画笔对象
            Canvas canvas = new Canvas(newMap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            Rect bounds = new Rect();
            paint.setFakeBoldText(false);
            // A gray shadow with radius 20 keeps the text readable on light backgrounds.
            paint.setShadowLayer(20, 0, 0, Color.GRAY);

            // Two centered lines near the bottom: date, weekday and address at 36dp, and above it
            // the time at 48dp bold.
            if (TextUtils.equals(watermark, WATERMARK) || TextUtils.equals(watermark, WATERMARK_DATE_ADDRESS)) {
                paint.setTextSize(AppUtil.dp2px(36.0f));
                paint.setColor(getResources().getColor(R.color.white_color));
                String testString = DateUtils.convertDateToYMD(new Date())
                        + " " + getChineseWeekday(new Date());
                String addressString = DoduoCommonUtil.getInstance().getAddress();
                if (SharedPreferencesManager.getInstance().isShowLocationIcon()) {
                    // With the location-icon setting on, an icon character processed by
                    // EmojiCompat goes between the date and the address.
                    addressString = testString + " " + EmojiCompat.get().process("\uD83D\uDCCD") + " " + addressString;
                } else {
                    addressString = testString + " " + addressString;
                }
                paint.getTextBounds(addressString, 0, addressString.length(), bounds);
                // The baseline sits one text height above the bottom edge; on a 4000px-tall photo
                // with text 90px high it is 3910.
                float baseline = newMap.getHeight() - bounds.height();
                // x centers the text: on a 3000px-wide photo with text 1200px wide, drawing starts
                // at 900.
                canvas.drawText(addressString, (newMap.getWidth() - bounds.width()) / 2.0f, baseline, paint);

                paint.setColor(getResources().getColor(R.color.white_color));
                paint.setTextSize(AppUtil.dp2px(48.0f));
                paint.setFakeBoldText(true);
                testString = DateUtils.convertDateToTime(new Date());
                paint.getTextBounds(testString, 0, testString.length(), bounds);
                // The time line's baseline is its own height plus 50px above the date line's
                // baseline.
                canvas.drawText(testString, (newMap.getWidth() - bounds.width()) / 2.0f, baseline - bounds.height() - 50, paint);
            } else if (TextUtils.equals(watermark, WATERMARK_RM_INFO)) {
                paint.setTextSize(AppUtil.dp2px(36.0f));
                paint.setColor(getResources().getColor(R.color.red_1));
                String addressString = "救援师傅：" + DoduoCommonUtil.getInstance().getLaunaUserName();
                paint.getTextBounds(addressString, 0, addressString.length(), bounds);
                // The first baseline is twice that line's text height from the top.
                float baseline = bounds.height() * 2;
                canvas.drawText(addressString, (newMap.getWidth() - bounds.width()) - 50, baseline, paint);

                addressString = DateUtils.convertDateToYMDHMS(new Date());
                paint.getTextBounds(addressString, 0, addressString.length(), bounds);
                // Each later line moves down by its own text height plus 50px; bounds is
                // re-measured for each string first.
                baseline += (bounds.height() + 50);
                canvas.drawText(addressString, (newMap.getWidth() - bounds.width()) - 50, baseline, paint);

                addressString = DoduoCommonUtil.getInstance().getAddress();
                paint.getTextBounds(addressString, 0, addressString.length(), bounds);
                baseline += (bounds.height() + 50);
                canvas.drawText(addressString, (newMap.getWidth() - bounds.width()) - 50, baseline, paint);

                // Coordinates are read from stored preferences, not from a fresh location fix.
                addressString = "lng：" + SharedPreferencesManager.getInstance().getLongitude() + ", lat：" + SharedPreferencesManager.getInstance().getLatitude();
                paint.getTextBounds(addressString, 0, addressString.length(), bounds);
                baseline += (bounds.height() + 50);
                canvas.drawText(addressString, (newMap.getWidth() - bounds.width()) - 50, baseline, paint);
            }

            // The watermarked image is written at JPEG quality 100 to a separate file and then
            // moved over the original temp file, so tempPhotoPath stays the path that is returned.
            File newFile = new File(watermarkPhotoPath);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(newFile);
                boolean result = newMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (result) {
                    out.flush();
                    out.close();
                    // out is set to null after closing so the finally block does not close it
                    // again.
                    out = null;
                    // If compress or rename fails, the temp file keeps the photo without a
                    // watermark and the logged result is false.
                    result = newFile.renameTo(origin);
                }
                ULog.Companion.wtf("watermark, compress result, " + result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else {
            // The photo is still saved and returned after this; only the watermark is missing.
            ULog.Companion.wtf("watermark, bitmap not exists");
        }
    }

    /**
     * 存储权限授予后的回调，初始化页面
     */
    public Unit takePhotoCallback() {
        // Storage-grant callback: starts the page through takePhotoAction and initPage. null
        // stands for Kotlin's Unit.
        takePhotoAction();
        return null;
    }

    private Unit takePhotoAction() {
        initPage();
        return null;
    }

    /**
     * 摄像头权限授予后的回调，打开相机
     */
    public Unit onCameraPermissionGranted() {
        // Camera-grant callback: opens the camera via takePhoto.
        takePhotoAfterPermission();
        return null;
    }

    private Unit takePhotoAfterPermission() {
        takePhoto();
        return null;
    }

    /**
     * 定位权限授予后的回调，开始定位
     */
    public Unit onLocationGranted() {
        // Location-grant callback: starts location and then the camera check.
        onLocationGrantedAction();
        return null;
    }

    /**
     * 切换某一个位置图片的选取状态
     */
    public void togglePick(int position) {
        // In all-images mode the image's flag is flipped and it is toggled by path in every
        // folder.
        if (currentDirectoryIndex == -1) {
            allImages.get(position).isPicked = !allImages.get(position).isPicked;
            for (SingleImageDirectoryInfo info : directories) {
                info.images.toggleSetImage(allImages.get(position).path);
            }
        } else {
            // In folder mode it is toggled by position in that folder, and every allImages entry
            // with the same path (ignoring case) is flipped.
            directories.get(currentDirectoryIndex).images.toggleSetImage(position);
            for (SingleImageInfo singlImageInfo : allImages) {
                if (singlImageInfo.path.equalsIgnoreCase(directories.get(currentDirectoryIndex).images.getImagePath(position))) {
                    singlImageInfo.isPicked = !singlImageInfo.isPicked;
                }
            }
        }
    }

    /**
     * 处理大图预览和拍照的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ULog.Companion.wtf("devuser, onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera in camera mode closes the page, since it has no grid to fall back
        // to.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_CANCELED && TextUtils.equals(selectSource, "camera")) {
            finish();
            return;
        } else if (resultCode != RESULT_OK) {
            // Any other non-OK result is ignored and the page stays as it was.
            return;
        }
        if (requestCode == REQUEST_PICK
                || requestCode == REQUEST_LARGE_PREVIEW) {
            // Preview and pick results share one path that applies the returned selection.
            AlbumBitmapCacheHelper.getInstance().onBackFromPreview();
            //原值基础上，进行增量计算
            if (data != null) {
                // "pick_data" holds the full selection after preview, so the difference from
                // pickedPaths gives what was added and what was removed.
                ArrayList<String> urls = (ArrayList<String>) data
                        .getSerializableExtra("pick_data");

                // Example: pickedPaths [a, b] and returned [b, c]: c is added (+1) and a is
                // removed (-1), so the count stays 2.
                for (String path : urls) {
                    if (!pickedPaths.contains(path)) {
                        //新增
                        View mView = binding.gridView.findViewWithTag(path);
                        // Only cells now on screen are found by their path tag; other cells take
                        // their state from the model flags when redrawn.
                        if (mView != null) {
                            ((ViewGroup) mView.getParent()).findViewById(R.id.gray_mask_layer).setVisibility(View.VISIBLE);
                            ((ImageView) ((ViewGroup) mView.getParent()).findViewById(R.id.select_img)).setImageResource(R.drawable.image_choose);
                        }
                        updatePickState(path, true);
                        gridAdapter.setSelectedCount(gridAdapter.getSelectedCount() + 1);
                    }
                }
                for (String path : pickedPaths) {
                    if (!urls.contains(path)) {
                        //删除
                        View mView = binding.gridView.findViewWithTag(path);
                        if (mView != null) {
                            ((ViewGroup) mView.getParent()).findViewById(R.id.gray_mask_layer).setVisibility(View.GONE);
                            ((ImageView) ((ViewGroup) mView.getParent()).findViewById(R.id.select_img)).setImageResource(R.drawable.image_not_chose);
                        }
                        updatePickState(path, false);
                        gridAdapter.setSelectedCount(gridAdapter.getSelectedCount() - 1);
                    }
                }
                // The adapter's selected paths become the returned list once the counts are
                // adjusted.
                gridAdapter.setSelectedPaths(urls);
                pickedCount = gridAdapter.getSelectedCount();
                // With nothing picked the finish button is disabled; otherwise it shows
                // picked/max, e.g. 3 of 9.
                if (pickedCount == 0) {
                    binding.previewText.setText(
                            "预览");
                    titleBinding.finishBtn.setText("完成");
                    titleBinding.finishBtn.setEnabled(false);
                } else {
                    titleBinding.finishBtn.setEnabled(true);
                    titleBinding.finishBtn.setText(String.format(getString(R.string.choose_pic_finish_with_num), pickedCount, maxPickCount));
                    binding.previewText.setText(String.format(getString(R.string.preview_with_num), pickedCount));

                    // A finish request from the preview confirms at once with the new selection.
                    if (data.getBooleanExtra("isFinish", false))
                        confirmSelection();
                }

            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Watermarking needs a known mode, granted location and location services on; a
            // failure while drawing is logged and the plain photo is used.
            try {
                // 定位可用且已授权时才加水印
                if (!TextUtils.isEmpty(watermark) && (TextUtils.equals(watermark, WATERMARK) ||
                        TextUtils.equals(watermark, WATERMARK_DATE_ADDRESS) ||
                        TextUtils.equals(watermark, WATERMARK_RM_INFO)) &&
                        !PermissionUtilKt.lacksLocationPermission(context) &&
                        PermissionUtilKt.isGpsEnabled(context)) {
                    try {
                        addWatermark(watermark);
                    } catch (Exception ex) {
                        ULog.Companion.errorWithTag(ex.getMessage());
                    }
                }

                try {
                    // The photo is copied to the album whether or not a watermark was added; a
                    // failure here is logged and does not stop the result.
                    SaveUtils.saveImgFileToAlbum(context, tempPhotoPath);
                } catch (Exception ex) {
                    ULog.Companion.errorWithTag("devuser, error: " + ex.getMessage());
                    ex.printStackTrace();
                }

                // The camera result is a file URI string under "picUri", whereas a gallery pick
                // returns a plain path under the same key.
                Uri picUri = Uri.fromFile(new File(tempPhotoPath));
                Intent getExtras = new Intent();
                getExtras.putExtra("picUri", picUri.toString());
                if (!TextUtils.isEmpty(uploadType)) {
                    getExtras.putExtra("uploadType", uploadType);
                }
                setResult(RESULT_OK, getExtras);
                ActivityUtilKt.finishActivity(this, true);
            } catch (NullPointerException npe) {
                ULog.Companion.errorWithTag("存储照片失败！");
                showShortMessage("获取照片失败！");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel; only a second back releases the cache and
        // leaves.
        if (binding.chooseDirectoryLayout.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT < 11) {
                binding.chooseDirectoryLayout.setVisibility(View.GONE);
            } else {
                hidePanelAnimator.start();
            }
        } else {
            AlbumBitmapCacheHelper.getInstance().releaseAll();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cached image data in preferences is cleared when the page is destroyed.
        SharedPreferencesManager.getInstance().clearImageCache();

    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {

        if (null != event) {
            // Back sets RESULT_OK with an empty intent before default handling, matching the
            // cancel button.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Runs for every scroll callback; the date shown is worked out from the first visible
        // cell.
        firstVisiblePosition = firstVisibleItem;

        // In all-images mode the grid position is shifted down by one before indexing allImages.
        if (currentDirectoryIndex == -1 && firstVisibleItem > 0)
            firstVisiblePosition = firstVisibleItem - 1;
        lastScrollDate = gridAdapter
                .getCurrentImageId();
        // After this check lastScrollDate always equals getDateAt(firstVisiblePosition).
        if (lastScrollDate != getDateAt(firstVisiblePosition)) {
            lastScrollDate = getDateAt(firstVisiblePosition);
        }
        // 渐变显示时间块
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // The time block is shown while the finger drags the grid.
            showScrollDate(lastScrollDate);
        }
        // During a fling it stays visible only once the finger is lifted (touchState 1).
        if (touchState == 1
                && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            showScrollDate(lastScrollDate);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        // Stored so onScroll can tell dragging from flinging.
        scrollState = newState;
        // 当不滚动时
        switch (newState) {
            case OnScrollListener.SCROLL_STATE_IDLE:// 停止
                // On stop the time block starts its one-second fade.
                binding.dateLayout.setAnimation(dateFadeAnimation);
                dateFadeAnimation.startNow();
                break;
        }
        // The fade also starts when the finger is up and the grid is not flinging.
        if (touchState == 1
                && scrollState != OnScrollListener.SCROLL_STATE_FLING) {
            binding.dateLayout.setAnimation(dateFadeAnimation);
            dateFadeAnimation
                    .startNow();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // touchState is 0 on press, 2 while moving and 1 after release; onScroll and
        // onScrollStateChanged read it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                touchState = 2;
                break;
            case MotionEvent.ACTION_UP:// 松开
                touchState = 1;
                break;
            default:
                break;
        }
        // Returns false so the grid still gets the touch and scrolls.
        return false;
    }

    /**
     * 返回缓存的图片列表，没有缓存时用当前文件夹的图片生成并缓存
     */
    public ArrayList<SingleImageInfo> getSelectedImages() {
        // A list already cached in preferences is returned as is; a new one is built only when
        // none is cached.
        ArrayList<SingleImageInfo> resultList = SharedPreferencesManager
                .getInstance().getCurrentImageList();

        // The new list holds the same image objects as allImages or the current folder, and it is
        // cached before it is returned.
        if (resultList == null) {
            resultList = new ArrayList<SingleImageInfo>();
            if (currentDirectoryIndex == -1) {

                for (SingleImageInfo source : allImages) {
                    resultList.add(source);
                }
            } else {
                for (SingleImageInfo source : directories
                        .get(currentDirectoryIndex).images.getImageInfoList()) {
                    resultList.add(source);
                }
            }

            SharedPreferencesManager.getInstance()
                    .setCurrentImageList(resultList);
        }

        return resultList;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Always reports that a rationale should be shown for storage, camera and fine location;
        // other permissions use the default.
        if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
                || TextUtils.equals(permission, Manifest.permission.CAMERA)
                || TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION))
            return true;
        else
            return super.shouldShowRequestPermissionRationale(permission);
    }

    public long getDateAt(int index) {
        // With no images loaded it returns the current time in milliseconds; otherwise it returns
        // a stored date in seconds.
        if (allImages.size()
                == 0)
            return System.currentTimeMillis();
        // The index is into allImages in all-images mode, or into the current folder's list
        // otherwise.
        if (currentDirectoryIndex == -1) {
            return allImages.get(index).date;
        }
        return directories
                .get(currentDirectoryIndex).images.getImageInfoList()
                .get(index).date;
    }

    /**
     * Picked state is read from the image flag in all-images mode and from the folder holder
     * otherwise.
     */
    public boolean isPickedAt(int index) {
        if (currentDirectoryIndex == -1) {
            return allImages.get(index).isPicked;
        } else {
            return directories.get(currentDirectoryIndex).images.getImagePickOrNot(index);
        }
    }

    /**
     * Uses the same index rule as getDateAt and isPickedAt.
     */
    public String getPathAt(int index) {
        if (currentDirectoryIndex == -1) {
            return allImages.get(index).path;
        }
        return directories.get(currentDirectoryIndex).images.getImagePath(index);
    }

    /**
     * Login and logout need no action on this page.
     */
    @Override
    protected void onLogin() {

    }

    @Override
    protected void onLogout() {

    }
}
