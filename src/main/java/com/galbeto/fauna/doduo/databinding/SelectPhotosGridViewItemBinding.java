/*
 * Wraps one select_photos_grid_view_item layout: a FrameLayout root that holds a content image, a
 * gray mask view and a select image. Both inflate overloads end in bind, which looks up the three
 * ids in order and throws a NullPointerException naming the first one that is absent.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class SelectPhotosGridViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView contentImg;

  /**
   * Kept as plain View, because bind checks only that gray_mask_layer exists.
   */
  @NonNull
  public final View grayMaskLayer;

  @NonNull
  public final ImageView selectImg;

  private SelectPhotosGridViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView contentImg, @NonNull View grayMaskLayer, @NonNull ImageView selectImg) {
    this.rootView = rootView;
    this.contentImg = contentImg;
    this.grayMaskLayer = grayMaskLayer;
    this.selectImg = selectImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotosGridViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotosGridViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It must be non-null if attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.select_photos_grid_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotosGridViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With content_img present but gray_mask_layer missing, id is R.id.gray_mask_layer at the
    // break, so the error names the mask.
    missingId: {
      id = R.id.content_img;
      ImageView contentImg = rootView.findViewById(id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.gray_mask_layer;
      View grayMaskLayer = rootView.findViewById(id);
      if (grayMaskLayer == null) {
        break missingId;
      }

      id = R.id.select_img;
      ImageView selectImg = rootView.findViewById(id);
      if (selectImg == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or it throws ClassCastException.
      return new SelectPhotosGridViewItemBinding((FrameLayout) rootView, contentImg, grayMaskLayer,
          selectImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
