/*
 * View binding for the address_choose_city layout. The inflate overloads inflate the layout and
 * pass the result to bind. bind looks up each required child by id in a fixed order, and builds a
 * nested ProgressLayoutBinding for the progressLayout view. It returns a binding holding all of
 * them, or throws NullPointerException naming the first id it could not find. The public fields
 * are final, so a binding always reflects the view tree it was bound from.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.doduo.widget.ListRecyclerView;

public final class AddressChooseCityBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to LinearLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the ids: cityText holds choose_city_city, cityLine holds
   * choose_city_city_line, and the district and province fields follow the same pattern.
   */
  @NonNull
  public final TextView cityText;

  @NonNull
  public final ImageView cityLine;

  @NonNull
  public final TextView districtText;

  @NonNull
  public final ImageView districtLine;

  @NonNull
  public final ListRecyclerView listView;

  @NonNull
  public final TextView provinceText;

  @NonNull
  public final ImageView provinceLine;

  /**
   * Binding for the included view with id progressLayout, giving access to that sub-layout's own
   * children.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final CommonToolBar toolbar;

  private AddressChooseCityBinding(@NonNull LinearLayout rootView, @NonNull TextView chooseCityCity,
      @NonNull ImageView chooseCityCityLine, @NonNull TextView chooseCityDistrict,
      @NonNull ImageView chooseCityDistrictLine, @NonNull ListRecyclerView chooseCityListview,
      @NonNull TextView chooseCityProvince, @NonNull ImageView chooseCityProvinceLine,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull CommonToolBar toolbar) {
    this.rootView = rootView;
    this.cityText = chooseCityCity;
    this.cityLine = chooseCityCityLine;
    this.districtText = chooseCityDistrict;
    this.districtLine = chooseCityDistrictLine;
    this.listView = chooseCityListview;
    this.provinceText = chooseCityProvince;
    this.provinceLine = chooseCityProvinceLine;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressChooseCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressChooseCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so parent only supplies layout params; attaching is done
    // by addView below, and passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.address_choose_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressChooseCityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure path after the block can report which one was
    // missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; the return inside
    // it is the only way bind succeeds.
    missingId: {
      id = R.id.choose_city_city;
      TextView chooseCityCity = rootView.findViewById(id);
      if (chooseCityCity == null) {
        break missingId;
      }

      id = R.id.choose_city_city_line;
      ImageView chooseCityCityLine = rootView.findViewById(id);
      if (chooseCityCityLine == null) {
        break missingId;
      }

      id = R.id.choose_city_district;
      TextView chooseCityDistrict = rootView.findViewById(id);
      if (chooseCityDistrict == null) {
        break missingId;
      }

      id = R.id.choose_city_district_line;
      ImageView chooseCityDistrictLine = rootView.findViewById(id);
      if (chooseCityDistrictLine == null) {
        break missingId;
      }

      id = R.id.choose_city_listview;
      ListRecyclerView chooseCityListview = rootView.findViewById(id);
      if (chooseCityListview == null) {
        break missingId;
      }

      id = R.id.choose_city_province;
      TextView chooseCityProvince = rootView.findViewById(id);
      if (chooseCityProvince == null) {
        break missingId;
      }

      id = R.id.choose_city_province_line;
      ImageView chooseCityProvinceLine = rootView.findViewById(id);
      if (chooseCityProvinceLine == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // The nested bind does its own id checks and can throw before toolbar is looked up.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.toolbar;
      CommonToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new AddressChooseCityBinding((LinearLayout) rootView, chooseCityCity,
          chooseCityCityLine, chooseCityDistrict, chooseCityDistrictLine, chooseCityListview,
          chooseCityProvince, chooseCityProvinceLine, binding_progressLayout, toolbar);
    }
    // getResourceName gives package:type/entry, for example com.galbeto.fauna.doduo:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first miss, so only one id is reported: if both choose_city_district and
    // toolbar are absent, the message names choose_city_district.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
