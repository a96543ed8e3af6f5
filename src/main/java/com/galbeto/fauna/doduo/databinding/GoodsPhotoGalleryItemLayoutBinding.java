/*
 * Binds one gallery item whose FrameLayout root holds three content views: a plain ImageView, a
 * SqPlayerView and a ZoomImageView. Either inflate overload ends in bind. bind looks up the three
 * ids in order and returns a binding only if all of them exist; otherwise it throws with the
 * missing id's resource name.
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
import com.galbeto.fauna.doduo.widget.ZoomImageView;
import com.galbeto.fauna.exoplayer.SqPlayerView;

public final class GoodsPhotoGalleryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as SqPlayerView from the exoplayer package. The layout must declare that class under
   * sq_player_view, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SqPlayerView sqPlayerView;

  @NonNull
  public final ZoomImageView zoomImageView;

  private GoodsPhotoGalleryItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull SqPlayerView sqPlayerView,
      @NonNull ZoomImageView zoomImageView) {
    this.root = rootView;
    this.imageView = imageView;
    this.sqPlayerView = sqPlayerView;
    this.zoomImageView = zoomImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoodsPhotoGalleryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into layout
    // params until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsPhotoGalleryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.goods_photo_gallery_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsPhotoGalleryItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Each step leaves id set to the id just searched, so after a break the message names exactly
    // that view. For example, a missing zoom_image_view yields id R.id.zoom_image_view after the
    // first two lookups have succeeded.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sq_player_view;
      SqPlayerView sqPlayerView = rootView.findViewById(id);
      if (sqPlayerView == null) {
        break missingId;
      }

      id = R.id.zoom_image_view;
      ZoomImageView zoomImageView = rootView.findViewById(id);
      if (zoomImageView == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException if the passed view is some other
      // type.
      return new GoodsPhotoGalleryItemLayoutBinding((FrameLayout) rootView, imageView, sqPlayerView,
          zoomImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
