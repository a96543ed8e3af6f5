/*
 * Backs the photo picker's album directory list. Row 0 is an "all pictures" entry that sums every
 * directory's image count, and row n shows directory n - 1 with its folder name and count. The row
 * matching selectedIndex (-1 for the all entry) shows a check mark. Each row's thumbnail is the
 * first image of its directory (of the first directory for the all entry), loaded through
 * AlbumBitmapCacheHelper at 225 by 225. The all entry's thumbnail is tagged with the path plus
 * "all" so a late result can tell it apart from the first directory's row showing the same image.
 */
package com.galbeto.fauna.doduo.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity;
import com.galbeto.fauna.doduo.api.entity.SingleImageDirectoryInfo;
import com.galbeto.fauna.doduo.databinding.SelectPhotosActivityBinding;
import com.galbeto.fauna.doduo.util.AlbumBitmapCacheHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotosListViewAdapter extends BaseAdapter {
    private SelectPhotosActivity activity;
    private SelectPhotosActivityBinding viewBinding;
    private List<SingleImageDirectoryInfo> directories;

    /**
     * Holds 0, the first directory row, until setSelectedIndex is called.
     */
    private int selectedIndex; // -1 = All, other = specific directory

    public SelectPhotosListViewAdapter(SelectPhotosActivity activity, SelectPhotosActivityBinding viewBinding) {
        this.viewBinding = viewBinding;
        this.activity = activity;
        directories = new ArrayList<>();
    }

    public List<SingleImageDirectoryInfo> getDirectories() {
        return this.directories;
    }

    public void setSelectedIndex(int currentShowPosition) {
        this.selectedIndex = currentShowPosition;
    }

    @Override
    public int getCount() {
        // With no directories the list is empty, so the all row is never built and
        // directories.get(0) is never reached. Otherwise one extra row comes before the
        // directories, so 3 directories give 4 rows.
        if (directories.size() == 0) {
            return 0;
        }
        return directories.size() + 1;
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
     * Two view types make the list recycle all-entry rows and directory rows separately, so a
     * convertView always comes from a row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initial or reuse convertView
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(activity, R.layout.select_photos_list_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.directory_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.directory_name);
            holder.countText = (TextView) convertView.findViewById(R.id.directory_pic_num);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.directory_choosen);
            convertView.setTag(holder);
        }
        // fill data
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        holder.nameText.setTag(Integer.valueOf(position));
        String checkTag = "picked";
        String imagePath;
        if (getItemViewType(position) == 0) { // All directory entry
            holder.nameText.setText(activity.getResources().getString(R.string.all_pic) + "   ");
            int totalCount = 0;
            // Count the total images of all directories
            for (SingleImageDirectoryInfo directory : directories) {
                totalCount = totalCount + directory.images.getImageCounts();
            }
            holder.countText.setText(totalCount + "张");
            // The all entry's thumbnail is the first directory's first image.
            imagePath = directories.get(0).images.getImagePath(0);
            if (selectedIndex == -1) {
                holder.checkMark.setTag(checkTag);
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setTag(null);
                holder.checkMark.setVisibility(View.GONE);
            }
        } else {
            // Directory rows are offset by one: row 2 shows directories.get(1) and is checked when
            // selectedIndex is 1.
            holder.countText.setText(directories.get(position - 1).images.getImageCounts() + "张");
            if (selectedIndex == position - 1) {
                holder.checkMark.setTag(checkTag);
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setTag(null);
                holder.checkMark.setVisibility(View.GONE);
            }
            // Only the last path segment is shown, followed by trailing spaces.
            holder.nameText.setText(new File(directories.get(position - 1).directoryPath).getName() + "   ");
            imagePath = directories.get(position - 1).images.getImagePath(0);
        }

        // An all-entry row's old tag ends in "all", so that suffix is stripped to recover the path
        // it added to the show list. Separate recycling by view type guarantees the suffix is
        // present on that row type.
        if (holder.thumbnail.getTag() != null) {
            String oldImagePath = (String) holder.thumbnail.getTag();
            if (getItemViewType(position) == 0) {
                oldImagePath = oldImagePath.substring(0, oldImagePath.length() - "all".length());
            }
            AlbumBitmapCacheHelper.getInstance().removeFromShowList(oldImagePath);
        }

        // A null first image leaves the thumbnail untagged with a placeholder, so no late callback
        // can find this view.
        if (imagePath == null) {
            holder.thumbnail.setTag(null);
            holder.thumbnail.setBackgroundResource(R.drawable.img_placeholder);
            return convertView;
        }
        AlbumBitmapCacheHelper.getInstance().addToShowList(imagePath);// add new thumb.

        if (getItemViewType(position) == 0) {
            holder.thumbnail.setTag(imagePath + "all");
        } else {
            holder.thumbnail.setTag(imagePath);
        }
        // The view type, 0 or 1, is passed as the extra argument and comes back as vars[0]; the
        // callback uses it to choose between the suffixed tag and the plain one.
        Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(imagePath, 225, 225, new AlbumBitmapCacheHelper.ILoadImageCallback() {
            @Override
            public void onLoadImageCallback(Bitmap bitmap, String path, Object... vars) {
                if (bitmap == null) {
                    return;
                }
                BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
                View bindView;
                if (vars[0].toString().equals("0")) { //vars[0]==0表示，为"All"类型
                    bindView = viewBinding.listView.findViewWithTag(path + "all");
                } else {
                    bindView = viewBinding.listView.findViewWithTag(path);
                }
                if (bindView != null) {
                    bindView.setBackgroundDrawable(bd);
                }
            }
        }, getItemViewType(position));

        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
            holder.thumbnail.setBackgroundDrawable(bd);
        } else {
            holder.thumbnail.setBackgroundResource(R.drawable.img_placeholder);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView thumbnail;
        TextView nameText;
        TextView countText;
        ImageView checkMark;
        int position;
    }
}
