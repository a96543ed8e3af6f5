/*
 * Binds the photo_gallery_activity layout, whose root must be a RelativeLayout, to typed
 * references for its back image, its ConvenientBanner and its download image. Both inflate
 * overloads build the view tree and hand its root to bind. bind looks up each child by id and
 * creates the instance only when all three are found, so callers never get a partly filled
 * binding. A missing child stops binding with a NullPointerException that names that child's
 * resource id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.convenientbanner.ConvenientBanner;
import com.galbeto.fauna.doduo.R;

public final class PhotoGalleryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ConvenientBanner convenientBanner;

  @NonNull
  public final ImageView downloadImg;

  private PhotoGalleryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backImg, @NonNull ConvenientBanner convenientBanner,
      @NonNull ImageView downloadImg) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.convenientBanner = convenientBanner;
    this.downloadImg = downloadImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no LayoutParams from a container and attaches nothing, which
    // suits a view that will be set as the whole screen content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself rather than the
    // parent; the parent only supplies LayoutParams, and attaching is done below.
    View root = inflater.inflate(R.layout.photo_gallery_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoGalleryActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when it is missing
    int id;
    // Each lookup sets id before calling findViewById, so a break leaves the first missing id in
    // it; for example, if convenient_banner is absent, backImg is found, id becomes
    // R.id.convenient_banner, and the break skips the download_img lookup.
    missingId: {
      id = R.id.back_img;
      ImageView backImg = (ImageView) rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.convenient_banner;
      ConvenientBanner convenientBanner = (ConvenientBanner) rootView.findViewById(id);
      if (convenientBanner == null) {
        break missingId;
      }

      id = R.id.download_img;
      ImageView downloadImg = (ImageView) rootView.findViewById(id);
      if (downloadImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new PhotoGalleryActivityBinding((RelativeLayout) rootView, backImg, convenientBanner,
          downloadImg);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // ":id/download_img".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
