/*
 * Backs the photo picker's grid, with one square cell per image sized to a third of the screen
 * width, plus an optional leading camera cell when all images are shown. The owning
 * SelectPhotosActivity supplies the path, date and pick state for each position. The adapter keeps
 * its own selectedPaths list and selectedCount, and updates the preview text and finish button in
 * the two bindings as cells are toggled. Thumbnails come from AlbumBitmapCacheHelper, and each
 * image view is tagged with its path so a late result can find the cell still showing that path.
 * Tapping a thumbnail opens SelectPhotosLargeActivity with the current selection and the remaining
 * quota.
 */
package com.galbeto.fauna.doduo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity;
import com.galbeto.fauna.doduo.activity.common.SelectPhotosLargeActivity;
import com.galbeto.fauna.doduo.api.entity.SingleImageDirectoryInfo;
import com.galbeto.fauna.doduo.api.entity.SingleImageInfo;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.SelectPhotosActivityBinding;
import com.galbeto.fauna.doduo.databinding.SelectPhotosTitleBinding;
import com.galbeto.fauna.doduo.util.AlbumBitmapCacheHelper;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.util.AppUtil;
import com.galbeto.fauna.util.CommonSharedPreferenceManager;
import com.galbeto.fauna.util.MsgUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SelectPhotosGridViewAdapter extends BaseAdapter {
    private SelectPhotosActivity activity;
    private int currentDirectoryIndex = -1; // -1=all, other=specific directory
    private List<SingleImageInfo> images;
    private List<SingleImageDirectoryInfo> directories;
    private SelectPhotosActivityBinding viewBinding;
    private SelectPhotosTitleBinding titleBinding;
    private int itemSize;	// 每个item的大小
    private int maxSelectCount;// 最多可以选择多少张
    /**
     * Overwritten in getView with the activity's getDateAt value for each bound position, so it
     * holds the value for whichever cell was bound last.
     */
    private long currentImageId = 0;
    private boolean showCameraItem = false;	//是否显示拍照的item;

    /**
     * Paths picked in this grid, in pick order. It is package-visible and returned directly by
     * getSelectedPaths, so callers share this same list object.
     */
    ArrayList<String> selectedPaths= new ArrayList<>();
    /**
     * Kept in step with selectedPaths by the select-mark click handler but stored separately;
     * setSelectedCount lets the owner set it directly.
     */
    private int selectedCount = 0;

    public SelectPhotosGridViewAdapter(SelectPhotosActivity activity, SelectPhotosActivityBinding viewBinding, SelectPhotosTitleBinding titleViewBinding, String selectSource) {
        this.viewBinding = viewBinding;
        this.titleBinding = titleViewBinding;
        this.images = new ArrayList<>();
        this.directories = new ArrayList<>();
        this.activity = activity;

        // 获取当前Activity的屏幕默认分辨率
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, not of the grid view.
        int width = wm.getDefaultDisplay().getWidth();


        // For example, if dp2px(4.0F) yields 12 px, a 1080 px screen gives 1068 and an itemSize of
        // 356 px.
        int gridWidth = width - AppUtil.dp2px(4.0F);

        // three items per row
        itemSize = (gridWidth) / 3;
        // The camera cell is shown only when the select source is null or empty.
        if(TextUtils.isEmpty(selectSource))
            showCameraItem = true;
    }

    public List<SingleImageDirectoryInfo> getDirectories() {
        return this.directories;
    }

    public List<SingleImageInfo> getImages() {
        return this.images;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }


    public long getCurrentImageId() {
        return currentImageId;
    }

    public ArrayList<String> getSelectedPaths(){
        return selectedPaths;
    }

    public void setSelectedCount(int num) {
        this.selectedCount = num;
    }

    /**
     * Takes -1 for all images or an index into directories; it does not call notifyDataSetChanged,
     * so the caller must refresh the grid.
     */
    public void setCurrentDirectory(int currentShowPosition) {
        this.currentDirectoryIndex = currentShowPosition;
    }

    @Override
    public int getCount() {
        if (currentDirectoryIndex == -1) {  // all images, plus the camera item if shown
            return showCameraItem ? this.images.size() + 1 : this.images.size();
        }
        // A specific directory has no camera cell, so the count is just that directory's image
        // count; the index must be valid in directories or get throws.
        return this.directories.get(currentDirectoryIndex).images.getImageCounts();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Refreshes the grid, though cell rendering does not read maxSelectCount; the click handler's
     * limit check and the finish-button text use it.
     */
    public void setMaxSelectCount(int num) {
        this.maxSelectCount = num;
        notifyDataSetChanged();
    }

    /**
     * Copies into the existing list instead of replacing the reference, so anyone holding the list
     * from getSelectedPaths sees the change; a null argument throws in addAll. selectedCount is
     * not touched and the grid is not refreshed.
     */
    public void setSelectedPaths(ArrayList<String> list){
        selectedPaths.clear();
        selectedPaths.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The camera cell is a fresh ImageView on every call and is never reused; it carries no
        // tag, so when it is later passed back as convertView, the null-tag check below inflates a
        // real item instead of casting it.
        if (currentDirectoryIndex == -1 && position == 0 && showCameraItem) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.drawable.ico_paishe);
            // set OnClickListener for capture photo image.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Without camera permission, a set shared-preference flag means only a denial
                   // message is shown; otherwise the activity requests permission and takes the
                   // photo from the callback.
                   if(!DoduoCommonUtil.getInstance().checkCameraPermission(activity,false)){
                       if (CommonSharedPreferenceManager.getInstance().getHaveNoticedCameraPermission()){
                           MsgUtil.showLongMessage(activity,"您拒绝授予本应用摄像头权限");
                       }else {
                           // ask for the camera permission, then take the photo once granted
                           activity.requestCameraPermission(new Function0<Unit>() {
                               @Override
                               public Unit invoke() {
                                   return openCamera();
                               }
                           });
                       }
                   }else{
                       activity.takePhoto();
                   }
                }

                // Returns null to satisfy the Function0<Unit> signature used for the permission
                // callback.
                public Unit openCamera(){
                    activity.takePhoto();
                    return  null;
                }
            });
            // set imageView Width and Height
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

            return imageView;
        }
        // Shifts grid positions past the camera cell, so grid position 5 reads data index 4. The
        // shifted value is also stored in the holder, so clicks work with data indices.
        if (currentDirectoryIndex == -1 && showCameraItem) {
            position = position - 1; // take the photo  offset
        }  
        // Path and date are looked up through the activity by the adjusted index, not from the
        // images list held here.
        String imagePath = activity.getPathAt(position);
        this.currentImageId = activity.getDateAt(position);
        // initial or reuse convertView
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(activity, R.layout.select_photos_grid_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_img);
            holder.grayMaskLayer = convertView.findViewById(R.id.gray_mask_layer);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.select_img);
            // One listener per holder serves both the thumbnail and the select mark. It reads
            // holder.position at click time, so it follows the holder as the view is rebound to
            // other positions.
            OnclickListenerWithHolder listener = new OnclickListenerWithHolder(holder);
            holder.contentImage.setOnClickListener(listener);  //  small icon click listener  
            holder.selectImage.setOnClickListener(listener);   //  middle select mark click listener 
            convertView.setTag(holder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        // fill data
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        // Pick state comes from the activity, not from selectedPaths, so the two must be kept in
        // agreement.
        if (activity.isPickedAt(position)) {
            holder.grayMaskLayer.setVisibility(View.VISIBLE);
            holder.selectImage.setImageResource(R.drawable.image_choose);
        } else {
            holder.grayMaskLayer.setVisibility(View.GONE);
            holder.selectImage.setImageResource(R.drawable.image_not_chose);
        }
        // The thumbnail's tag is the path it last showed, so that path is dropped from the show
        // list before the new one is added.
        if (holder.contentImage.getTag() != null) {
            String oldImagePath = (String) holder.contentImage.getTag();
            AlbumBitmapCacheHelper.getInstance().removeFromShowList(oldImagePath);
        }
        AlbumBitmapCacheHelper.getInstance().addToShowList(imagePath);// add new thumb.
        holder.contentImage.setTag(imagePath);// the tag lets the async callback find this view
        // A non-null return is shown at once. Otherwise the callback can deliver the bitmap later
        // with its path, and position is passed through as the extra argument.
        Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(imagePath, itemSize, itemSize, new AlbumBitmapCacheHelper.ILoadImageCallback() {
            @Override
            public void onLoadImageCallback(Bitmap bitmap, String path, Object... vars) {
                if (bitmap == null) {
                    return;
                }
                BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
                if (viewBinding.gridView != null) {
                    // Finds the cell by its path tag rather than through holder, because the
                    // holder may have been rebound by the time loading finishes; if no view
                    // carries the path any more, the bitmap is dropped.
                    View bindView = viewBinding.gridView.findViewWithTag(path);
                    if (bindView != null) {
                        bindView.setBackgroundDrawable(bd);
                    }
                }
            }
        }, position);

        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
            holder.contentImage.setBackgroundDrawable(bd);
        } else {
            // The placeholder stays until the callback finds this view by its tag.
            holder.contentImage.setBackgroundResource(R.drawable.img_placeholder_cube);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView contentImage;// 缩略图
        View grayMaskLayer;// 灰色遮罩层
        ImageView selectImage;// 图片状态图标
        /**
         * Data index after the camera offset, read by the click listener.
         */
        int position;
    }

    private class OnclickListenerWithHolder implements View.OnClickListener {
        ViewHolder holder;

        public OnclickListenerWithHolder(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.position;
            switch (v.getId()) {
                case R.id.content_img:// 显示大图，这时把选择状态传递给大图界面
                    activity.setPickedList(selectedPaths);
                    Intent intent = new Intent();
                    intent.setClass(activity, SelectPhotosLargeActivity.class);
                    activity.getSelectedImages();
                    intent.putExtra(Constants.INSTANCE.getPICKED_PATHS(), selectedPaths);
                    intent.putExtra(Constants.INSTANCE.getCURRENT_POSITION(), position);
                    // For example, with a maximum of 9 and 3 already picked, the large view
                    // receives 6 as the remaining count.
                    intent.putExtra(Constants.INSTANCE.getREMAINING_SELECT_COUNT(), maxSelectCount-selectedCount); // total max count -selected count = selectCount
                    intent.putExtra(Constants.INSTANCE.getMAX_SELECT_COUNT(), maxSelectCount);
                    activity.startActivityForResult(intent, 1);
                    AlbumBitmapCacheHelper.getInstance().clearCache();  // clear current cache
                    break;
                case R.id.select_img:// 选中图片，这时要判断选择总数是否已达到最大数
                    // Toggles first and checks afterwards. If the cell is now picked but
                    // selectedCount already equals maxSelectCount, the pick is toggled back and a
                    // message is shown; with a maximum of 9 and 9 picked, a tenth tap is undone
                    // and nothing else changes.
                    activity.togglePick(position);
                    if (activity.isPickedAt(position)) {
                        if (selectedCount == maxSelectCount) {
                            activity.togglePick(position);
                            activity.showShortMessage("您最多只能选择" + maxSelectCount + "张照片");
                            return;
                        }
                        selectedPaths.add(activity.getPathAt(holder.position));
                        holder.selectImage.setImageResource(R.drawable.image_choose);
                        holder.grayMaskLayer.setVisibility(View.VISIBLE);
                        selectedCount++;
                        // The finish button is enabled on the first pick and disabled again when
                        // the count returns to zero.
                        if (selectedCount == 1) {
                            titleBinding.finishBtn.setEnabled(true);
                        }
                        viewBinding.previewText.setText(String.format(activity.getResources().getString(R.string.preview_with_num), selectedCount));
                        titleBinding.finishBtn.setText(String.format(activity.getResources().getString(R.string.choose_pic_finish_with_num),selectedCount,maxSelectCount));
                    } else {
                        // Removes only the first equal path string.
                        selectedPaths.remove(activity.getPathAt(holder.position));
                        holder.selectImage.setImageResource(R.drawable.image_not_chose);
                        holder.grayMaskLayer.setVisibility(View.GONE);
                        selectedCount--;
                        // At zero the button and preview text go back to their versions without
                        // counts; otherwise both show the new count.
                        if (selectedCount == 0) {
                            titleBinding.finishBtn.setEnabled(false);
                            titleBinding.finishBtn.setText(activity.getString(R.string.complete));
                            viewBinding.previewText.setText(activity.getString(R.string.preview_without_num));
                        } else {
                            viewBinding.previewText.setText(String.format(activity.getString(R.string.preview_with_num), selectedCount));
                            titleBinding.finishBtn.setText(String.format(activity.getString(R.string.choose_pic_finish_with_num),selectedCount,maxSelectCount));
                        }
                    }
                    break;
            }
        }
    }
}
