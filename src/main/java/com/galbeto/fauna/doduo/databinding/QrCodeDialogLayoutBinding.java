/*
 * Binds qr_code_dialog_layout, which has a CoordinatorLayout root, to views for a goods image,
 * name and price, a QR code image, a save Button and the LinearLayout around it. inflate loads the
 * layout and passes its root to bind. bind casts the root first and then resolves six ids in
 * order. The binding is built only after all six are found; otherwise a NullPointerException names
 * the first absent id. The root is exposed both through getRoot and as coordinatorLayout.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class QrCodeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field holds the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final ImageView qrCodeImg;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final LinearLayout saveContainer;

  private QrCodeDialogLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView goodsImg,
      @NonNull TextView goodsName, @NonNull TextView goodsPrice, @NonNull ImageView qrCodeImg,
      @NonNull Button saveBtn, @NonNull LinearLayout saveContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.qrCodeImg = qrCodeImg;
    this.saveBtn = saveBtn;
    this.saveContainer = saveContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the CoordinatorLayout root that bind casts,
    // not the parent.
    View root = inflater.inflate(R.layout.qr_code_dialog_layout, parent, false);
    if (attachToParent) {
      // This requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when it is missing
    int id;
    missingId: {
      // Because the cast comes before any lookup, a root that is not a CoordinatorLayout throws
      // ClassCastException at once, before any id is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.goods_img;
      ImageView goodsImg = (ImageView) rootView.findViewById(id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = (TextView) rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = (TextView) rootView.findViewById(id);
      if (goodsPrice == null) {
        break missingId;
      }

      // Suppose the layout has the three goods views but lacks qr_code_img. Binding stops here,
      // and save_btn and save_container are never looked up.
      id = R.id.qr_code_img;
      ImageView qrCodeImg = (ImageView) rootView.findViewById(id);
      if (qrCodeImg == null) {
        break missingId;
      }

      id = R.id.save_btn;
      // The cast requires the view with id save_btn to be a Button or a subclass of it.
      Button saveBtn = (Button) rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.save_container;
      LinearLayout saveContainer = (LinearLayout) rootView.findViewById(id);
      if (saveContainer == null) {
        break missingId;
      }

      return new QrCodeDialogLayoutBinding((CoordinatorLayout) rootView, coordinatorLayout, goodsImg,
          goodsName, goodsPrice, qrCodeImg, saveBtn, saveContainer);
    }
    // id holds whichever lookup left the block, so the message ends with ":id/" followed by that
    // entry name, such as ":id/save_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
