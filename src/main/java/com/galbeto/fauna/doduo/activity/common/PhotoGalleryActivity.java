/*
 * Shows the image URLs from the intent's "imgList" extra as a non-looping pager that starts at
 * currentPos, and lets the user save the page being shown. Error messages from
 * "errorNativeInfoList" are collected into a map keyed by URL, and each page's ImageHolder reads
 * that map when a local file is missing. getContentView creates the binding before onFirstFocus
 * wires the banner and buttons. Saving first asks for storage permission; the callback,
 * PhotoGallerySaveFunction, calls onSaveConfirmed, which copies a local file into the app's
 * picture directory or hands a remote URL to FileUtils.downloadPic.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.convenientbanner.holder.Holder;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.ErrorNativePicInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.config.DoduoApplication;
import com.galbeto.fauna.doduo.databinding.PhotoGalleryActivityBinding;
import com.galbeto.fauna.doduo.databinding.PhotoGalleryItemLayoutBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ImageCompressorUtil;
import com.galbeto.fauna.doduo.util.PermissionUtilKt;
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil;
import com.galbeto.fauna.doduo.widget.ZoomImageView;
import com.galbeto.fauna.util.FileUtils;
import com.galbeto.fauna.util.SaveUtils;
import com.galbeto.fauna.util.glide.BaseGlideBuilder;
import com.galbeto.fauna.util.glide.GlideUtil;
import com.galbeto.fauna.util.glide.SqCustomTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * PhotoGalleryActivity
 * 图片画廊
 */

public class PhotoGalleryActivity extends BaseActivity {

    /**
     * Index of the page shown first; onFirstFocus passes it to setCurrentItem.
     */
    @Extra
    int currentPos;
    private PhotoGalleryActivityBinding binding;

    /**
     * Its order is the page order, so savePicture can index it with the banner's current item.
     */
    private ArrayList<String> imageUrls;

    /**
     * Stays null when the error list extra is absent or empty, so every read must check for null
     * first, as UpdateUI does.
     */
    private Map<String, String> errorMessages;

    /**
     * Both onLogin and onLogout close the gallery through finishActivity.
     */
    @Override
    protected void onLogin() {
        ActivityUtilKt.finishActivity(this, true);
    }

    @Override
    protected void onFirstFocus() {
        imageUrls = getIntent().getStringArrayListExtra("imgList");
        List<ErrorNativePicInfo> errorNativePicInfos = getIntent().getParcelableArrayListExtra("errorNativeInfoList");
        if (DoduoCommonUtil.getInstance().isNotEmptyList(errorNativePicInfos)) {
            errorMessages = new HashMap<>(errorNativePicInfos.size());
            for (ErrorNativePicInfo errorNativePicInfo : errorNativePicInfos) {
                // When a URL appears twice, the first message wins: entries ("a", X) then ("a", Y)
                // leave "a" mapped to X.
                if(!errorMessages.containsKey(errorNativePicInfo.getUrl())) {
                    errorMessages.put(errorNativePicInfo.getUrl(), errorNativePicInfo.getErrorMsg());
                }
            }
        }

        // The factory lambda builds a fresh ImageHolder for each page. The two drawables are the
        // indicator's spot states. With looping off, the first and last pages are hard ends.
        binding.convenientBanner
                .setPages(() -> createImageHolder(), imageUrls)
                .setPageIndicator(new int[]{R.drawable.ico_2spots, R.drawable.ico_1spots})
                .setCanLoop(false);
        binding.convenientBanner.setCurrentItem(currentPos);
        binding.convenientBanner.notifyDataSetChanged();

        // With only one image, the indicator is hidden and swiping is turned off. The banner is
        // then refreshed a second time so these settings take effect.
        if (imageUrls.size() == 1) {
            binding.convenientBanner.setPointViewVisible(false);
            binding.convenientBanner.setManualPageable(false);
            binding.convenientBanner.notifyDataSetChanged();
        }

        binding.backImg.setOnClickListener(view -> onCloseClicked(view));

        binding.downloadImg.setOnClickListener(view -> onSaveClicked(view));
    }

    private Object createImageHolder() {
        return new ImageHolder();
    }

    private void onCloseClicked(View v) {
        ActivityUtilKt.finishActivity(this, true);
    }

    private void onSaveClicked(View v) {
        // Nothing is saved here; the save runs only when the callback object's invoke calls
        // onSaveConfirmed.
        PermissionUtilKt.requestStoragePermission(this, "需要您同意本应用读写存储权限，才能保存图片", new PhotoGallerySaveFunction(PhotoGalleryActivity.this));
    }

    /**
     * 保存图片
     */
    private Unit savePicture() {
        // Takes the URL of the page visible at the moment of saving.
        String url = imageUrls.get(binding.convenientBanner.getCurrentItem());
        // A "blob:" URL is mapped to a local file and copied with Okio. Any other URL goes to
        // FileUtils.downloadPic.
        if (url.startsWith("blob:")) {
            String path = WeexMediaUtil.Companion.getInstance().toLocalPath(url);
            File file = new File(path);
            if (!file.exists()) {
                showShortMessage("文件不存在，保存失败");
                // Returns early so the success message at the end is not shown.
                return null;
            }
            BufferedSink sink = null;
            Source source = null;
            try {
                source = Okio.source(file);
                String outputDir = null;
                // Prefers the external cache directory and falls back to the internal files
                // directory when the external one is null.
                if (DoduoApplication.getInstance().getExternalCacheDir() != null) {
                    outputDir = DoduoApplication.getInstance().getExternalCacheDir().getPath();
                }
                if (outputDir == null) {
                    outputDir = DoduoApplication.getInstance().getFilesDir().getPath();
                }
                // For example, cache "/c" becomes "/c/<pictureDirName>/", ending in a separator so
                // a file name can be appended directly.
                outputDir = outputDir + File.separator + Constants.Companion.getPictureDirName() + File.separator;
                new File(outputDir).mkdirs();
                File imageFile = new File(outputDir, file.getName());
                // On a name clash the copy gets a millisecond prefix, so "a.jpg" becomes
                // "<millis>_a.jpg". From here on, outputDir holds the full target file path, not a
                // directory.
                if (imageFile.exists()) {
                    outputDir = outputDir + System.currentTimeMillis() + "_" + file.getName();
                } else {
                    outputDir += file.getName();
                }
                sink = Okio.buffer(Okio.sink(new File(outputDir)));
                sink.writeAll(source);
                SaveUtils.saveImgFileToAlbum(context, outputDir);
            } catch (IOException e) {
                e.printStackTrace();
                showShortMessage("保存失败");
                return null;
            } finally {
                // The sink and source are closed whether or not the copy threw.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            FileUtils.downloadPic(url, Constants.Companion.getPictureDirName());
        }
        showShortMessage("文件已保存到相册");
        // A method typed Unit returns null here, as the Kotlin interop callers expect.
        return null;
    }

    @Override
    protected void onLogout() {
        ActivityUtilKt.finishActivity(this, true);
    }

    @Override
    protected View getContentView() {
        // onFirstFocus and savePicture read binding, so it must be created here first.
        binding = PhotoGalleryActivityBinding.inflate(inflater);
        return binding.getRoot();
    }

    // 权限回调，保存当前图片
    public Unit onSaveConfirmed() {
        // The result of savePicture is discarded; null stands for Unit to the Kotlin caller.
        savePicture();
        return null;
    }

    /**
     * One holder backs each page. createView must run before UpdateUI, because it sets viewHolder.
     * UpdateUI picks the display mode: a GIF in the plain ImageView, a "blob:" local file loaded
     * through Glide, or any other URL as a bitmap in the ZoomImageView.
     */
    class ImageHolder implements Holder<String> {

        /**
         * Null until createView runs; UpdateUI dereferences it without a check.
         */
        private ViewHolder viewHolder;

        @Override
        public View createView(Context context) {
            PhotoGalleryItemLayoutBinding binding = PhotoGalleryItemLayoutBinding.inflate(LayoutInflater.from(context), null, false);
            viewHolder = new ViewHolder(binding);
            return binding.getRoot();
        }

        @Override
        public void UpdateUI(Context context, int position, final String url) {
            // 默认先隐藏错误信息显示
            viewHolder.textView.setVisibility(View.GONE);
            // The GIF check comes first, so a GIF URL never reaches the "blob:" or zoom branches.
            // The image URL suffix is appended before loading.
            if (BaseGlideBuilder.Companion.getInstance().isLoadGif(url)) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.zoomImageView.setVisibility(View.GONE);
                GlideUtil.Companion.getInstance().loadImage(PhotoGalleryActivity.this, url + Constants.Companion.getImageUrlSuffix(), viewHolder.imageView, DoduoCommonUtil.getInstance().getCubeImageOptions());
            } else if (url.startsWith("blob:")) {
                // 本地缓存的文件头标识符
                String path = WeexMediaUtil.Companion.getInstance().toLocalPath(url);
                File file = new File(path);
                if (file.exists()) {
                    // 文件存在，加载文件
                    Glide.with(PhotoGalleryActivity.this).asBitmap().load(file).into(viewHolder.imageView);
                } else {
                    // 文件不存在，这里需要解析到errorMessage
                    if (errorMessages != null) {
                        // The lookup uses the exact original URL. A null or empty message leaves
                        // the page with nothing shown.
                        String errorMessage = errorMessages.get(url);
                        if (!TextUtils.isEmpty(errorMessage)){
                            viewHolder.textView.setVisibility(View.VISIBLE);
                            viewHolder.textView.setText(errorMessage);
                        }
                    }
                }
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.zoomImageView.setVisibility(View.VISIBLE);
                // The bitmap arrives through SqCustomTarget and is handed to the ZoomImageView in
                // onResourceReady.
                GlideUtil.Companion.getInstance().loadImage(PhotoGalleryActivity.this, url + Constants.Companion.getImageUrlSuffix(), BaseGlideBuilder.TYPE_BITMAP, DoduoCommonUtil.getInstance().getCubeImageOptions(), new SqCustomTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Retries only for URLs that do not start with "http", treating them as
                        // local paths. A trailing "!L" is cut off, so "/p/a.jpg!L" becomes
                        // "/p/a.jpg". The path is then decoded through compressBitmap; a null
                        // bitmap leaves the view empty.
                        if (!url.startsWith("http")) {
                            String fixedUrl = url;
                            if (fixedUrl.endsWith("!L")) {
                                // 图片文件名末尾有后缀情况的处理
                                fixedUrl = fixedUrl.substring(0, fixedUrl.length() - 2);
                            }
                            Bitmap bitmap = ImageCompressorUtil.Companion.getInstance().compressBitmap(PhotoGalleryActivity.this.context, fixedUrl);
                            if (null != bitmap) {
                                viewHolder.zoomImageView.setSourceImageBitmap(bitmap, PhotoGalleryActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        viewHolder.zoomImageView.setSourceImageBitmap(resource, PhotoGalleryActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Caches the item layout's three views so UpdateUI can switch between them without looking
     * them up again; textView is the errorNativeInfo view.
     */
    class ViewHolder {

        ImageView imageView;
        ZoomImageView zoomImageView;
        TextView textView;

        ViewHolder(PhotoGalleryItemLayoutBinding binding) {
            this.imageView = binding.imageView;
            this.zoomImageView = binding.zoomImageView;
            this.textView = binding.errorNativeInfo;
        }
    }

}
