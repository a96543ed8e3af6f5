package com.galbeto.fauna.doduo.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.SelectPhotosLargeActivity;
import com.galbeto.fauna.doduo.api.entity.SingleImageInfo;
import com.galbeto.fauna.doduo.databinding.SelectPhotosLargeActivityBinding;
import com.galbeto.fauna.doduo.util.AlbumBitmapCacheHelper;
import com.galbeto.fauna.doduo.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable page per image. Each page's path is added to the cache helper's show list when the
 * page is created and removed when it is destroyed.
 */
public class SelectPhotosViewPagerAdapter extends PagerAdapter {
    private List<SingleImageInfo> images;
    private SelectPhotosLargeActivityBinding viewBinding;
    private SelectPhotosLargeActivity activity;

    public SelectPhotosViewPagerAdapter(SelectPhotosLargeActivity activity, SelectPhotosLargeActivityBinding viewBinding) {
        this.viewBinding = viewBinding;
        this.activity = activity;
        this.images = new ArrayList<>();
    }

    private String getImagePath(int index) {
        return images.get(index).path;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { // Remove the page's image from the show list when the page is destroyed
        View v = (View) object;
        container.removeView(v);
        // The path is looked up by position, so images must still hold that position when the page
        // is destroyed.
        AlbumBitmapCacheHelper.getInstance().removeFromShowList(getImagePath(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public List<SingleImageInfo> getImages() {
        return this.images;
    }

    // Create the page for the given position. The adapter is responsible for adding the view to the container given here,
    // although it only must ensure this is done by the time it returns from finishUpdate(ViewGroup).
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(activity, R.layout.select_photos_large_zoom_image, null);
        ZoomImageView imageView = (ZoomImageView) view.findViewById(R.id.zoom_image_view);
        AlbumBitmapCacheHelper.getInstance().addToShowList(getImagePath(position));
        // Tagged with the path before loading, so a later callback can find this page.
        imageView.setTag(getImagePath(position));
        Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(getImagePath(position), 0, 0, new AlbumBitmapCacheHelper.ILoadImageCallback() {
            @Override
            public void onLoadImageCallback(Bitmap bitmap, String path, Object... vars) {
                // The pager may be gone by the time a load finishes, in which case the result is
                // dropped.
                if (viewBinding.viewPager == null)
                    return;
                ZoomImageView findView = (ZoomImageView) viewBinding.viewPager.findViewWithTag(path);
                if (findView != null && bitmap != null) {
                    ((ZoomImageView) viewBinding.viewPager.findViewWithTag(path)).setSourceImageBitmap(bitmap, activity);
                }
            }
        }, position);

        // A cached bitmap is shown at once; otherwise the page stays empty until the callback
        // arrives.
        if (bitmap != null) {
            imageView.setSourceImageBitmap(bitmap, activity);
        }
        container.addView(view);
        return view;
    }

    // Determines whether a page View is associated with a specific key object as returned by instantiateItem(ViewGroup, int)
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }
}
