/*
 * Binds the web_loading_layout layout, whose root LinearLayout also serves as the loading
 * animation container, together with its animation image. bind reads the root directly and looks
 * up only the image by id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class WebLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as rootView, exposed under its layout name.
   */
  @NonNull
  public final LinearLayout loadingAnimLayout;

  @NonNull
  public final ImageView loadingAnimation;

  private WebLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingAnimLayout, @NonNull ImageView loadingAnimation) {
    this.rootView = rootView;
    this.loadingAnimLayout = loadingAnimLayout;
    this.loadingAnimation = loadingAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attachToRoot is false. bind then
    // searches that root.
    View root = inflater.inflate(R.layout.web_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLoadingLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout throws ClassCastException before any
      // lookup, instead of the missing-view error.
      LinearLayout loadingAnimLayout = (LinearLayout) rootView;

      id = R.id.loading_animation;
      ImageView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      return new WebLoadingLayoutBinding((LinearLayout) rootView, loadingAnimLayout,
          loadingAnimation);
    }
    // Only reached when loading_animation is absent, since it is the one id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
