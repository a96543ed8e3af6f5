/*
 * View binding for the choose_login_type_activity layout. inflate inflates the layout and passes
 * it to bind. bind looks up five required children by id and returns a binding holding them and
 * the LinearLayout root. If any of them is missing, it throws NullPointerException naming the
 * first missing id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class ChooseLoginTypeActivityBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind; a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView centerImg;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout mobileLogin;

  @NonNull
  public final TextView otherWayLogin;

  @NonNull
  public final TextView privacy;

  private ChooseLoginTypeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView centerImg, @NonNull CheckBox checkbox, @NonNull LinearLayout mobileLogin,
      @NonNull TextView otherWayLogin, @NonNull TextView privacy) {
    this.rootView = rootView;
    this.centerImg = centerImg;
    this.checkbox = checkbox;
    this.mobileLogin = mobileLogin;
    this.otherWayLogin = otherWayLogin;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLoginTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLoginTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false; attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_login_type_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLoginTypeActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this labeled block for the throw; the return at its end is the
    // success path.
    missingId: {
      id = R.id.center_img;
      ImageView centerImg = rootView.findViewById(id);
      if (centerImg == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.mobile_login;
      LinearLayout mobileLogin = rootView.findViewById(id);
      if (mobileLogin == null) {
        break missingId;
      }

      id = R.id.otherWayLogin;
      TextView otherWayLogin = rootView.findViewById(id);
      if (otherWayLogin == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed.
      return new ChooseLoginTypeActivityBinding((LinearLayout) rootView, centerImg, checkbox,
          mobileLogin, otherWayLogin, privacy);
    }
    // Lookup order is center_img, checkbox, mobile_login, otherWayLogin, privacy; if checkbox and
    // privacy are both absent, the message names checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
