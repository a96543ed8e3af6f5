/*
 * Inflates or binds the modify_store_address_activity layout and keeps references to its toolbar,
 * address text and input views, map view, location and submit buttons, and two included progress
 * sub-layouts. bind finds fifteen children by id in the fixed order shown and stops at the first
 * one that is absent. It then throws a NullPointerException carrying that id's resource name. The
 * two included sub-layouts are found as plain Views and passed to their own binding classes, so
 * this binding holds nested bindings for them instead of raw views. The root LinearLayout comes
 * from a cast, and every reference is final.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public final class ModifyStoreAddressActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout addressAreaLayout;

  @NonNull
  public final TextView addressAreaText;

  @NonNull
  public final TextureMapView amapMapView;

  @NonNull
  public final EditText detailAddressText;

  @NonNull
  public final Button modifyStoreAddressBtn;

  @NonNull
  public final LinearLayout modifyStoreSingleLayout;

  @NonNull
  public final Button myLocationBtn;

  /**
   * Holds the nested binding made from the view with id progressDialog, not that view itself.
   */
  @NonNull
  public final ProgressDialogBinding progressDialog;

  /**
   * Nested binding built from the view with id progressLayout.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final Button setLocationBtn;

  @NonNull
  public final LinearLayout streetLayout;

  @NonNull
  public final TextView streetText;

  @NonNull
  public final ImageView tencentMapCenter;

  @NonNull
  public final LinearLayout tencentMapLayout;

  @NonNull
  public final CommonToolBar toolbar;

  /**
   * The arguments are positional, and several share a type (LinearLayout, Button, TextView). A
   * call with two same-typed arguments swapped would still compile but would bind the wrong views.
   */
  private ModifyStoreAddressActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressAreaLayout, @NonNull TextView addressAreaText,
      @NonNull TextureMapView amapMapView, @NonNull EditText detailAddressText,
      @NonNull Button modifyStoreAddressBtn, @NonNull LinearLayout modifyStoreSingleLayout,
      @NonNull Button myLocationBtn, @NonNull ProgressDialogBinding progressDialog,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull Button setLocationBtn,
      @NonNull LinearLayout streetLayout, @NonNull TextView streetText,
      @NonNull ImageView tencentMapCenter, @NonNull LinearLayout tencentMapLayout,
      @NonNull CommonToolBar toolbar) {
    this.root = rootView;
    this.addressAreaLayout = addressAreaLayout;
    this.addressAreaText = addressAreaText;
    this.amapMapView = amapMapView;
    this.detailAddressText = detailAddressText;
    this.modifyStoreAddressBtn = modifyStoreAddressBtn;
    this.modifyStoreSingleLayout = modifyStoreSingleLayout;
    this.myLocationBtn = myLocationBtn;
    this.progressDialog = progressDialog;
    this.progressLayout = progressLayout;
    this.setLocationBtn = setLocationBtn;
    this.streetLayout = streetLayout;
    this.streetText = streetText;
    this.tencentMapCenter = tencentMapCenter;
    this.tencentMapLayout = tencentMapLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ModifyStoreAddressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyStoreAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent supplies layout params. A true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.modify_store_address_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyStoreAddressActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks to the error below with id set to that view. For example, a layout
    // without my_location_btn fails there, and progressDialog and the ids after it are never
    // searched.
    missingId: {
      id = R.id.address_area_layout;
      LinearLayout addressAreaLayout = rootView.findViewById(R.id.address_area_layout);
      if (addressAreaLayout == null) {
        break missingId;
      }

      id = R.id.address_area_text;
      TextView addressAreaText = rootView.findViewById(R.id.address_area_text);
      if (addressAreaText == null) {
        break missingId;
      }

      id = R.id.amap_map_view;
      TextureMapView amapMapView = rootView.findViewById(R.id.amap_map_view);
      if (amapMapView == null) {
        break missingId;
      }

      id = R.id.detail_address_text;
      EditText detailAddressText = rootView.findViewById(R.id.detail_address_text);
      if (detailAddressText == null) {
        break missingId;
      }

      id = R.id.modify_store_address_btn;
      Button modifyStoreAddressBtn = rootView.findViewById(R.id.modify_store_address_btn);
      if (modifyStoreAddressBtn == null) {
        break missingId;
      }

      id = R.id.modify_store_single_layout;
      LinearLayout modifyStoreSingleLayout = rootView.findViewById(R.id.modify_store_single_layout);
      if (modifyStoreSingleLayout == null) {
        break missingId;
      }

      id = R.id.my_location_btn;
      Button myLocationBtn = rootView.findViewById(R.id.my_location_btn);
      if (myLocationBtn == null) {
        break missingId;
      }

      id = R.id.progressDialog;
      // Found as a plain View because only its presence is checked here. Its contents are left to
      // ProgressDialogBinding.bind on the next line.
      View progressDialog = rootView.findViewById(R.id.progressDialog);
      if (progressDialog == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so any exception it throws comes out ahead of a
      // missing-view error for a later id.
      ProgressDialogBinding binding_progressDialog = ProgressDialogBinding.bind(progressDialog);

      id = R.id.progressLayout;
      // Same pattern as progressDialog: presence is checked here, and the sub-layout is then
      // handed to its own binding.
      View progressLayout = rootView.findViewById(R.id.progressLayout);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.set_location_btn;
      Button setLocationBtn = rootView.findViewById(R.id.set_location_btn);
      if (setLocationBtn == null) {
        break missingId;
      }

      id = R.id.street_layout;
      LinearLayout streetLayout = rootView.findViewById(R.id.street_layout);
      if (streetLayout == null) {
        break missingId;
      }

      id = R.id.street_text;
      TextView streetText = rootView.findViewById(R.id.street_text);
      if (streetText == null) {
        break missingId;
      }

      id = R.id.tencent_map_center;
      ImageView tencentMapCenter = rootView.findViewById(R.id.tencent_map_center);
      if (tencentMapCenter == null) {
        break missingId;
      }

      id = R.id.tencent_map_layout;
      LinearLayout tencentMapLayout = rootView.findViewById(R.id.tencent_map_layout);
      if (tencentMapLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolBar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after all fifteen children are found. A root that is not a
      // LinearLayout throws ClassCastException, not the missing-view error.
      return new ModifyStoreAddressActivityBinding((LinearLayout) rootView, addressAreaLayout,
          addressAreaText, amapMapView, detailAddressText, modifyStoreAddressBtn,
          modifyStoreSingleLayout, myLocationBtn, binding_progressDialog, binding_progressLayout,
          setLocationBtn, streetLayout, streetText, tencentMapCenter, tencentMapLayout, toolbar);
    }
    // Only the first missing id is reported, even if more are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
