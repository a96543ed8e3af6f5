/*
 * Binds share_popup_window_layout, a LinearLayout root whose only required child is a
 * NoScrollGridView with id grid_view. bind casts the root, looks up the grid, and throws a
 * NullPointerException naming the id if it is absent; both inflate overloads end there.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.NoScrollGridView;

public final class SharePopupWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken by a cast rather than by a lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NoScrollGridView gridView;

  private SharePopupWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull NoScrollGridView gridView) {
    this.rootView = rootView;
    this.container = container;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root is returned; parent, which must be
    // non-null when attachToParent is true, only provides layout params until addView.
    View root = inflater.inflate(R.layout.share_popup_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePopupWindowLayoutBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
    // before the grid is looked up.
    LinearLayout container = (LinearLayout) rootView;

    NoScrollGridView gridView = rootView.findViewById(R.id.grid_view);
    if (gridView == null) {
      // With only one lookup there is no labeled block; the error is built inline from the
      // resource name of grid_view.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.grid_view)));
    }

    return new SharePopupWindowLayoutBinding((LinearLayout) rootView, container, gridView);
  }
}
