/*
 * Binds the store_navigate_activity layout, whose CoordinatorLayout root holds a TextureMapView, a
 * scroll sheet, several text, image and container views, a banner, a toolbar and a nested progress
 * layout. Callers either inflate the layout or hand an inflated view to bind. bind resolves 21 ids
 * one by one in a fixed order, reuses the root itself for contentLayout, and wraps the
 * progressLayout view in its own binding. It builds the binding only if every lookup succeeds; the
 * first id that fails ends the method with a NullPointerException naming that id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.galbeto.fauna.convenientbanner.ConvenientBanner;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public final class StoreNavigateActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextureMapView amapMapView;

  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView businessTimeText;

  @NonNull
  public final TextView carTypeText;

  /**
   * Not looked up by id; bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TextView consigneeMobile;

  @NonNull
  public final TextView consigneeText;

  @NonNull
  public final RelativeLayout designBottomSheet;

  @NonNull
  public final Button myLocationBtn;

  @NonNull
  public final ImageView navigateImg;

  /**
   * A nested binding rather than a view, built by ProgressLayoutBinding.bind from the child with
   * id progressLayout.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final TextView staffNumText;

  @NonNull
  public final TextView storeAddressText;

  @NonNull
  public final ConvenientBanner storeBanner;

  @NonNull
  public final LinearLayout storeInfoInnerWrap;

  @NonNull
  public final TextView storeInfoTip;

  /**
   * Typed as plain View, so whatever view class carries store_info_tip_divider in the layout is
   * accepted.
   */
  @NonNull
  public final View storeInfoTipDivider;

  @NonNull
  public final LinearLayout storeInfoWrap;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final LinearLayout storePhotoWrap;

  @NonNull
  public final CommonToolBar toolbar;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found first.
   */
  private StoreNavigateActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextureMapView amapMapView, @NonNull NestedScrollView bottomSheet,
      @NonNull TextView brandText, @NonNull TextView businessTimeText,
      @NonNull TextView carTypeText, @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView consigneeMobile, @NonNull TextView consigneeText,
      @NonNull RelativeLayout designBottomSheet, @NonNull Button myLocationBtn,
      @NonNull ImageView navigateImg, @NonNull ProgressLayoutBinding progressLayout,
      @NonNull TextView staffNumText, @NonNull TextView storeAddressText,
      @NonNull ConvenientBanner storeBanner, @NonNull LinearLayout storeInfoInnerWrap,
      @NonNull TextView storeInfoTip, @NonNull View storeInfoTipDivider,
      @NonNull LinearLayout storeInfoWrap, @NonNull TextView storeName,
      @NonNull LinearLayout storePhotoWrap, @NonNull CommonToolBar toolbar) {
    this.rootView = rootView;
    this.amapMapView = amapMapView;
    this.bottomSheet = bottomSheet;
    this.brandText = brandText;
    this.businessTimeText = businessTimeText;
    this.carTypeText = carTypeText;
    this.contentLayout = contentLayout;
    this.consigneeMobile = consigneeMobile;
    this.consigneeText = consigneeText;
    this.designBottomSheet = designBottomSheet;
    this.myLocationBtn = myLocationBtn;
    this.navigateImg = navigateImg;
    this.progressLayout = progressLayout;
    this.staffNumText = staffNumText;
    this.storeAddressText = storeAddressText;
    this.storeBanner = storeBanner;
    this.storeInfoInnerWrap = storeInfoInnerWrap;
    this.storeInfoTip = storeInfoTip;
    this.storeInfoTipDivider = storeInfoTipDivider;
    this.storeInfoWrap = storeInfoWrap;
    this.storeName = storeName;
    this.storePhotoWrap = storePhotoWrap;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root is returned without a parent, so any layout_* attributes on the CoordinatorLayout are
   * ignored until it is placed in a container.
   */
  @NonNull
  public static StoreNavigateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreNavigateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to generate LayoutParams; attaching is done by addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_navigate_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first absent id, so if both brand_text and toolbar are missing the
   * exception names brand_text only.
   */
  @NonNull
  public static StoreNavigateActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      TextureMapView amapMapView = rootView.findViewById(R.id.amap_map_view);
      if (amapMapView == null) {
        id = R.id.amap_map_view;
        break missingId;
      }

      NestedScrollView bottomSheet = rootView.findViewById(R.id.bottom_sheet);
      if (bottomSheet == null) {
        id = R.id.bottom_sheet;
        break missingId;
      }

      TextView brandText = rootView.findViewById(R.id.brand_text);
      if (brandText == null) {
        id = R.id.brand_text;
        break missingId;
      }

      TextView businessTimeText = rootView.findViewById(R.id.business_time_text);
      if (businessTimeText == null) {
        id = R.id.business_time_text;
        break missingId;
      }

      TextView carTypeText = rootView.findViewById(R.id.car_type_text);
      if (carTypeText == null) {
        id = R.id.car_type_text;
        break missingId;
      }

      // No lookup or null check is needed because rootView is the root; the cast runs after the
      // first five lookups, so a root of the wrong type fails here with ClassCastException only
      // when those five ids were found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      TextView consigneeMobile = rootView.findViewById(R.id.consignee_mobile);
      if (consigneeMobile == null) {
        id = R.id.consignee_mobile;
        break missingId;
      }

      TextView consigneeText = rootView.findViewById(R.id.consignee_text);
      if (consigneeText == null) {
        id = R.id.consignee_text;
        break missingId;
      }

      RelativeLayout designBottomSheet = rootView.findViewById(R.id.design_bottom_sheet);
      if (designBottomSheet == null) {
        id = R.id.design_bottom_sheet;
        break missingId;
      }

      Button myLocationBtn = rootView.findViewById(R.id.my_location_btn);
      if (myLocationBtn == null) {
        id = R.id.my_location_btn;
        break missingId;
      }

      ImageView navigateImg = rootView.findViewById(R.id.navigate_img);
      if (navigateImg == null) {
        id = R.id.navigate_img;
        break missingId;
      }

      // Fetched as a plain View because only the nested binding is kept; the null check runs
      // before ProgressLayoutBinding.bind so that bind never receives null.
      View progressLayout = rootView.findViewById(R.id.progressLayout);
      if (progressLayout == null) {
        id = R.id.progressLayout;
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws comes before
      // staff_num_text and the later ids are checked.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      TextView staffNumText = rootView.findViewById(R.id.staff_num_text);
      if (staffNumText == null) {
        id = R.id.staff_num_text;
        break missingId;
      }

      TextView storeAddressText = rootView.findViewById(R.id.store_address_text);
      if (storeAddressText == null) {
        id = R.id.store_address_text;
        break missingId;
      }

      ConvenientBanner storeBanner = rootView.findViewById(R.id.store_banner);
      if (storeBanner == null) {
        id = R.id.store_banner;
        break missingId;
      }

      LinearLayout storeInfoInnerWrap = rootView.findViewById(R.id.store_info_inner_wrap);
      if (storeInfoInnerWrap == null) {
        id = R.id.store_info_inner_wrap;
        break missingId;
      }

      TextView storeInfoTip = rootView.findViewById(R.id.store_info_tip);
      if (storeInfoTip == null) {
        id = R.id.store_info_tip;
        break missingId;
      }

      View storeInfoTipDivider = rootView.findViewById(R.id.store_info_tip_divider);
      if (storeInfoTipDivider == null) {
        id = R.id.store_info_tip_divider;
        break missingId;
      }

      LinearLayout storeInfoWrap = rootView.findViewById(R.id.store_info_wrap);
      if (storeInfoWrap == null) {
        id = R.id.store_info_wrap;
        break missingId;
      }

      TextView storeName = rootView.findViewById(R.id.store_name);
      if (storeName == null) {
        id = R.id.store_name;
        break missingId;
      }

      LinearLayout storePhotoWrap = rootView.findViewById(R.id.store_photo_wrap);
      if (storePhotoWrap == null) {
        id = R.id.store_photo_wrap;
        break missingId;
      }

      CommonToolBar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly; many share the types
      // TextView and LinearLayout, so swapping two would still compile but bind fields to the
      // wrong views.
      return new StoreNavigateActivityBinding((CoordinatorLayout) rootView, amapMapView,
          bottomSheet, brandText, businessTimeText, carTypeText, contentLayout, consigneeMobile,
          consigneeText, designBottomSheet, myLocationBtn, navigateImg, binding_progressLayout,
          staffNumText, storeAddressText, storeBanner, storeInfoInnerWrap, storeInfoTip,
          storeInfoTipDivider, storeInfoWrap, storeName, storePhotoWrap, toolbar);
    }
    // getResourceName returns the package:type/entry form, e.g. com.galbeto.fauna.doduo:id/toolbar
    // for the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
