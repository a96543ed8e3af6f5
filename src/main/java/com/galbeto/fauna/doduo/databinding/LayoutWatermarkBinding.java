/*
 * Inflates or binds the layout_watermark layout and keeps its icon and its container. bind checks
 * for only one child, ivWm. The container is the root LinearLayout itself, so watermarkContainer
 * and getRoot() return the same object.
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

public final class LayoutWatermarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView watermarkIcon;

  @NonNull
  public final LinearLayout watermarkContainer;

  /**
   * The parameters carry the layout id names (ivWm, waterMarkContainer), while the fields use
   * longer names. The mapping is by position only.
   */
  private LayoutWatermarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWm,
      @NonNull LinearLayout waterMarkContainer) {
    this.root = rootView;
    this.watermarkIcon = ivWm;
    this.watermarkContainer = waterMarkContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only provides layout params. A true attachToParent requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Only one id is checked, so any missing-view error raised here names ivWm.
    missingId: {
      id = R.id.ivWm;
      ImageView ivWm = rootView.findViewById(R.id.ivWm);
      if (ivWm == null) {
        break missingId;
      }

      // The root serves as the container. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout waterMarkContainer = (LinearLayout) rootView;

      return new LayoutWatermarkBinding((LinearLayout) rootView, ivWm, waterMarkContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
