/*
 * Binds the weex_activity layout, whose CoordinatorLayout root holds a nested horizontal progress
 * layout and a FrameLayout container. inflate builds the tree and passes it to bind. bind casts
 * the root, binds the progress child through ProgressBarHorizontalLayoutBinding.bind and looks up
 * the container, failing with the name of the first missing id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class WeexActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same view as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBarHorizontalLayoutBinding progressLayout;

  @NonNull
  public final FrameLayout weexContainer;

  private WeexActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ProgressBarHorizontalLayoutBinding progressLayout,
      @NonNull FrameLayout weexContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.progressLayout = progressLayout;
    this.weexContainer = weexContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeexActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeexActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the CoordinatorLayout root itself is returned for bind.
    View root = inflater.inflate(R.layout.weex_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeexActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    missingId: {
      // This cast runs before id is set, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.progressLayout;
      View progressLayout;
      progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // Binds the progress child before weexContainer is checked, so any failure in this nested
      // bind surfaces before the container lookup.
      ProgressBarHorizontalLayoutBinding binding_progressLayout = ProgressBarHorizontalLayoutBinding.bind(progressLayout);

      id = R.id.weexContainer;
      FrameLayout weexContainer = rootView.findViewById(id);
      if (weexContainer == null) {
        break missingId;
      }

      return new WeexActivityBinding((CoordinatorLayout) rootView, coordinatorLayout,
          binding_progressLayout, weexContainer);
    }
    // Reached only for progressLayout or weexContainer, the two ids looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
