/*
 * Wraps the sq_amap_view layout in typed fields: a RelativeLayout root holding a TextureMapView, a
 * Button and an ImageView. Both inflate overloads end in bind. bind looks up each required child
 * by id and then calls the private constructor. If a child is missing, it throws a
 * NullPointerException naming that id, so a returned binding has all fields set and final.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.galbeto.fauna.doduo.R;

public final class SqAmapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextureMapView amapMapView;

  @NonNull
  public final Button myLocationBtn;

  @NonNull
  public final ImageView sqMapCenter;

  private SqAmapViewBinding(@NonNull RelativeLayout rootView, @NonNull TextureMapView amapMapView,
      @NonNull Button myLocationBtn, @NonNull ImageView sqMapCenter) {
    this.rootView = rootView;
    this.amapMapView = amapMapView;
    this.myLocationBtn = myLocationBtn;
    this.sqMapCenter = sqMapCenter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no LayoutParams for the root, so the root's layout_*
   * attributes are dropped until a caller adds it to a container.
   */
  @NonNull
  public static SqAmapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SqAmapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching LayoutParams and is never told to attach;
    // attaching happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sq_amap_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so if both my_location_btn and sq_map_center are absent only
   * my_location_btn is reported; the cast at the return throws ClassCastException for a root that
   * is not a RelativeLayout.
   */
  @NonNull
  public static SqAmapViewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      TextureMapView amapMapView = rootView.findViewById(R.id.amap_map_view);
      if (amapMapView == null) {
        id = R.id.amap_map_view;
        break missingId;
      }

      Button myLocationBtn = rootView.findViewById(R.id.my_location_btn);
      if (myLocationBtn == null) {
        id = R.id.my_location_btn;
        break missingId;
      }

      ImageView sqMapCenter = rootView.findViewById(R.id.sq_map_center);
      if (sqMapCenter == null) {
        id = R.id.sq_map_center;
        break missingId;
      }

      return new SqAmapViewBinding((RelativeLayout) rootView, amapMapView, myLocationBtn,
          sqMapCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
