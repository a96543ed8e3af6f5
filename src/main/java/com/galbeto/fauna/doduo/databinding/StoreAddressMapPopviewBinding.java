/*
 * Binds the store_address_map_popview layout, whose RelativeLayout root holds two TextViews, one
 * found by address_text and one by store_name_text. Callers inflate through one of the inflate
 * overloads or pass an existing view to bind. Both routes check the two ids in order and return a
 * binding only when both are present; otherwise they throw a NullPointerException naming the first
 * missing id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class StoreAddressMapPopviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView storeNameText;

  private StoreAddressMapPopviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressText, @NonNull TextView storeNameText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.storeNameText = storeNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreAddressMapPopviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent-specific
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreAddressMapPopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when attachToParent is true, because attaching is done by
    // addView below; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.store_address_map_popview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreAddressMapPopviewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      TextView addressText = rootView.findViewById(R.id.address_text);
      if (addressText == null) {
        id = R.id.address_text;
        break missingId;
      }

      TextView storeNameText = rootView.findViewById(R.id.store_name_text);
      if (storeNameText == null) {
        id = R.id.store_name_text;
        break missingId;
      }

      return new StoreAddressMapPopviewBinding((RelativeLayout) rootView, addressText,
          storeNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
