/*
 * Binds region_list_item, a LinearLayout root, to its single TextView with id
 * region_list_item_text. inflate loads the layout and calls bind. bind either finds that text view
 * and builds the binding, or throws a NullPointerException naming its id.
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

public final class RegionListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView regionListItemText;

  private RegionListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView regionListItemText) {
    this.rootView = rootView;
    this.regionListItemText = regionListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.region_list_item, parent, false);
    if (attachToParent) {
      // addView needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionListItemBinding bind(@NonNull View rootView) {
    int id;
    // There is only one required id, so every missing-view error from this binding names
    // region_list_item_text.
    missingId: {
      id = R.id.region_list_item_text;
      TextView regionListItemText = (TextView) rootView.findViewById(id);
      if (regionListItemText == null) {
        break missingId;
      }

      // The text view is looked up before the root is cast. A missing child is therefore reported
      // even when the root is also not a LinearLayout; otherwise a wrong root type throws
      // ClassCastException here.
      return new RegionListItemBinding((LinearLayout) rootView, regionListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
