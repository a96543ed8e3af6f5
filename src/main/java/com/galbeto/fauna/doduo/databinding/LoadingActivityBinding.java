/*
 * Inflates or binds the loading_activity layout and keeps its ad container, ads frame, bottom bar
 * and loading image. bind looks up four children in the order ad_container, adsFl, bottomRl,
 * loading_img. It stops at the first one that is absent and names it in a NullPointerException.
 * The RelativeLayout root is obtained by a cast, not by a lookup.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class LoadingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final FrameLayout adsLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ImageView loadingImage;

  /**
   * The fields adsLayout, bottomLayout and loadingImage receive the arguments named after the ids
   * adsFl, bottomRl and loading_img. The mapping is by position.
   */
  private LoadingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull FrameLayout adsFl,
      @NonNull RelativeLayout bottomRl, @NonNull ImageView loadingImg) {
    this.root = rootView;
    this.adContainer = adContainer;
    this.adsLayout = adsFl;
    this.bottomLayout = bottomRl;
    this.loadingImage = loadingImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.loading_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Example: if adsFl is absent, id equals R.id.adsFl when the break fires, and bottomRl and
    // loading_img are never looked up.
    missingId: {
      id = R.id.ad_container;
      RelativeLayout adContainer = rootView.findViewById(R.id.ad_container);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adsFl;
      FrameLayout adsFl = rootView.findViewById(R.id.adsFl);
      if (adsFl == null) {
        break missingId;
      }

      id = R.id.bottomRl;
      RelativeLayout bottomRl = rootView.findViewById(R.id.bottomRl);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImg = rootView.findViewById(R.id.loading_img);
      if (loadingImg == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. A root that is not a
      // RelativeLayout throws ClassCastException here, not the missing-view error.
      return new LoadingActivityBinding((RelativeLayout) rootView, adContainer, adsFl, bottomRl,
          loadingImg);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
