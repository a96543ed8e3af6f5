/*
 * Binds the sq_map_view layout: a RelativeLayout root with a Button and an ImageView. Inflation
 * and binding follow one path: inflate creates the view tree, and bind checks for both children by
 * id before the private constructor stores them. A missing child ends in a NullPointerException
 * that carries the resource name of the missing id.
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

import com.galbeto.fauna.doduo.R;

public final class SqMapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button myLocationBtn;

  @NonNull
  public final ImageView tencentMapCenter;

  private SqMapViewBinding(@NonNull RelativeLayout rootView, @NonNull Button myLocationBtn,
      @NonNull ImageView tencentMapCenter) {
    this.rootView = rootView;
    this.myLocationBtn = myLocationBtn;
    this.tencentMapCenter = tencentMapCenter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SqMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent, so the root keeps no layout_* parameters from
    // the XML until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SqMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size LayoutParams for that parent;
    // addView below does the attaching and fails if parent is null.
    View root = inflater.inflate(R.layout.sq_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * my_location_btn is checked before tencent_map_center, so when both are absent the message
   * names my_location_btn; a root of any type other than RelativeLayout passes the lookups but
   * fails at the cast.
   */
  @NonNull
  public static SqMapViewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      Button myLocationBtn = rootView.findViewById(R.id.my_location_btn);
      if (myLocationBtn == null) {
        id = R.id.my_location_btn;
        break missingId;
      }

      ImageView tencentMapCenter = rootView.findViewById(R.id.tencent_map_center);
      if (tencentMapCenter == null) {
        id = R.id.tencent_map_center;
        break missingId;
      }

      return new SqMapViewBinding((RelativeLayout) rootView, myLocationBtn, tencentMapCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
