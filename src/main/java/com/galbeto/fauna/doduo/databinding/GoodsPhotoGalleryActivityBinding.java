/*
 * Binds the goods_photo_gallery_activity layout: a LinearLayout root with a ConvenientBanner, back
 * and download images, a bottom RelativeLayout, two TextViews named as buttons and a price
 * TextView. The two inflate methods create the tree and feed its root to bind. bind resolves the
 * seven children by id one after another and throws on the first one that is absent. All fields
 * are final and set once, so a binding refers only to the views of the tree it was built from.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.convenientbanner.ConvenientBanner;
import com.galbeto.fauna.doduo.R;

public final class GoodsPhotoGalleryActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addCartBtn;

  @NonNull
  public final ImageView backImg;

  /**
   * Field names follow the ids with underscores turned into camel case. For example, bottom_layout
   * becomes bottomLayout and spu_price becomes spuPrice.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView buyBtn;

  /**
   * The banner type comes from the convenientbanner package. bind throws ClassCastException if the
   * layout puts a different view class under this id.
   */
  @NonNull
  public final ConvenientBanner convenientBanner;

  @NonNull
  public final ImageView downloadImg;

  @NonNull
  public final TextView spuPrice;

  private GoodsPhotoGalleryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addCartBtn, @NonNull ImageView backImg,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView buyBtn,
      @NonNull ConvenientBanner convenientBanner, @NonNull ImageView downloadImg,
      @NonNull TextView spuPrice) {
    this.root = rootView;
    this.addCartBtn = addCartBtn;
    this.backImg = backImg;
    this.bottomLayout = bottomLayout;
    this.buyBtn = buyBtn;
    this.convenientBanner = convenientBanner;
    this.downloadImg = downloadImg;
    this.spuPrice = spuPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoodsPhotoGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsPhotoGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added with addView only when attachToParent is true, so
    // parent is left untouched otherwise.
    View root = inflater.inflate(R.layout.goods_photo_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsPhotoGalleryActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // findViewById searches rootView and all of its descendants, so each view may sit at any depth
    // below the LinearLayout root. If two views share an id, the first one found in that search is
    // bound.
    missingId: {
      id = R.id.addCartBtn;
      TextView addCartBtn = rootView.findViewById(id);
      if (addCartBtn == null) {
        break missingId;
      }

      id = R.id.backImg;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      TextView buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.convenientBanner;
      ConvenientBanner convenientBanner = rootView.findViewById(id);
      if (convenientBanner == null) {
        break missingId;
      }

      id = R.id.downloadImg;
      ImageView downloadImg = rootView.findViewById(id);
      if (downloadImg == null) {
        break missingId;
      }

      id = R.id.spu_price;
      TextView spuPrice = rootView.findViewById(id);
      if (spuPrice == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned non-null views.
      return new GoodsPhotoGalleryActivityBinding((LinearLayout) rootView, addCartBtn, backImg,
          bottomLayout, buyBtn, convenientBanner, downloadImg, spuPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
