/*
 * View binding for the buttom_list_dialog layout. inflate inflates the layout and hands the view
 * to bind. bind checks each required child id in order and returns a binding with the views, or
 * throws NullPointerException naming the first missing id. The container field is the root view
 * itself rather than a looked-up child.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class ButtomListDialogBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to LinearLayout both for this field and for container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baiduMapLayout;

  @NonNull
  public final TextView cancelAction;

  /**
   * Same object as rootView; it is not found by id, so no id check covers it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView emptyMapApp;

  @NonNull
  public final TextView gaodeMap;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final LinearLayout tencentMapLayout;

  private ButtomListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baiduMapLayout, @NonNull TextView cancelAction,
      @NonNull LinearLayout container, @NonNull TextView emptyMapApp, @NonNull TextView gaodeMap,
      @NonNull LinearLayout layoutContainer, @NonNull LinearLayout tencentMapLayout) {
    this.rootView = rootView;
    this.baiduMapLayout = baiduMapLayout;
    this.cancelAction = cancelAction;
    this.container = container;
    this.emptyMapApp = emptyMapApp;
    this.gaodeMap = gaodeMap;
    this.layoutContainer = layoutContainer;
    this.tencentMapLayout = tencentMapLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtomListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtomListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false every time; when attachToParent is true the view is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.buttom_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtomListDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw; reaching the return means every id was
    // found.
    missingId: {
      id = R.id.baidu_map_layout;
      LinearLayout baiduMapLayout = rootView.findViewById(id);
      if (baiduMapLayout == null) {
        break missingId;
      }

      id = R.id.cancel_action;
      TextView cancelAction = rootView.findViewById(id);
      if (cancelAction == null) {
        break missingId;
      }

      // The cast happens here, between the id checks, so a non-LinearLayout root fails with
      // ClassCastException after baidu_map_layout and cancel_action were found but before the
      // remaining lookups.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.empty_map_app;
      TextView emptyMapApp = rootView.findViewById(id);
      if (emptyMapApp == null) {
        break missingId;
      }

      id = R.id.gaode_map;
      TextView gaodeMap = rootView.findViewById(id);
      if (gaodeMap == null) {
        break missingId;
      }

      id = R.id.layout_container;
      LinearLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tencent_map_layout;
      LinearLayout tencentMapLayout = rootView.findViewById(id);
      if (tencentMapLayout == null) {
        break missingId;
      }

      return new ButtomListDialogBinding((LinearLayout) rootView, baiduMapLayout, cancelAction,
          container, emptyMapApp, gaodeMap, layoutContainer, tencentMapLayout);
    }
    // Ids are checked in the order baidu_map_layout, cancel_action, empty_map_app, gaode_map,
    // layout_container, tencent_map_layout; with gaode_map and tencent_map_layout both absent, the
    // name resolved here is the one for gaode_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
