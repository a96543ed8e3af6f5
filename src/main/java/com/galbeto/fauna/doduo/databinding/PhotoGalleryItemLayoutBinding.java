/*
 * Binds the photo_gallery_item_layout view tree, rooted at a RelativeLayout, to a TextView, a
 * plain ImageView and a ZoomImageView. inflate builds the tree from the layout resource and passes
 * its root to bind. bind resolves the three children in a fixed order and fails fast with a
 * NullPointerException naming the first child it cannot find. The binding holds only these view
 * references and keeps no other state.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.ZoomImageView;

public final class PhotoGalleryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorNativeInfo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ZoomImageView zoomImageView;

  private PhotoGalleryItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView errorNativeInfo, @NonNull ImageView imageView,
      @NonNull ZoomImageView zoomImageView) {
    this.rootView = rootView;
    this.errorNativeInfo = errorNativeInfo;
    this.imageView = imageView;
    this.zoomImageView = zoomImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoGalleryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoGalleryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take the parent's LayoutParams
    // while the returned view stays the layout root, which bind needs.
    View root = inflater.inflate(R.layout.photo_gallery_item_layout, parent, false);
    if (attachToParent) {
      // addView fails if attachToParent is true but the parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoGalleryItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when it is missing
    int id;
    // The lookup order is error_native_info, image_view, zoom_image_view. This order decides which
    // id is reported when more than one child is absent.
    missingId: {
      id = R.id.error_native_info;
      TextView errorNativeInfo = (TextView) rootView.findViewById(id);
      if (errorNativeInfo == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.zoom_image_view;
      // The cast assumes the view with this id is a ZoomImageView. A view of another type raises
      // ClassCastException instead of the missing-view error.
      ZoomImageView zoomImageView = (ZoomImageView) rootView.findViewById(id);
      if (zoomImageView == null) {
        break missingId;
      }

      // This line is reached only after all three lookups returned non-null, so every @NonNull
      // field holds a real view.
      return new PhotoGalleryItemLayoutBinding((RelativeLayout) rootView, errorNativeInfo,
          imageView, zoomImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
