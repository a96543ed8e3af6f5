/*
 * View binding for the choose_login_type_secondary_activity layout. inflate inflates the layout
 * and hands it to bind. bind looks up the back image, the mobile and wechat login rows, the
 * privacy text and an included progress layout, which it wraps in its own ProgressLayoutBinding.
 * It returns the binding, or throws NullPointerException naming the first id that was not found.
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

public final class ChooseLoginTypeSecondaryActivityBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to LinearLayout, so other root types fail with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final LinearLayout mobileLogin;

  @NonNull
  public final TextView privacy;

  /**
   * Nested binding built from the view with id progressLayout, exposing that sub-layout's
   * children.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final LinearLayout wechatLogin;

  private ChooseLoginTypeSecondaryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backImg, @NonNull LinearLayout mobileLogin, @NonNull TextView privacy,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull LinearLayout wechatLogin) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.mobileLogin = mobileLogin;
    this.privacy = privacy;
    this.progressLayout = progressLayout;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLoginTypeSecondaryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLoginTypeSecondaryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false; attaching happens through addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_login_type_secondary_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLoginTypeSecondaryActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw after this block; only a full set of views reaches the
    // return.
    missingId: {
      id = R.id.backImg;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.mobile_login;
      LinearLayout mobileLogin = rootView.findViewById(id);
      if (mobileLogin == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // The nested bind runs its own checks before wechat_login is looked up, so a fault inside
      // the progress layout is reported first.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.wechat_login;
      LinearLayout wechatLogin = rootView.findViewById(id);
      if (wechatLogin == null) {
        break missingId;
      }

      // The root is cast only after every lookup, including the nested binding, has succeeded.
      return new ChooseLoginTypeSecondaryActivityBinding((LinearLayout) rootView, backImg,
          mobileLogin, privacy, binding_progressLayout, wechatLogin);
    }
    // Checks run backImg, mobile_login, privacy, progressLayout, wechat_login; with privacy and
    // wechat_login both missing, privacy is the id named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
