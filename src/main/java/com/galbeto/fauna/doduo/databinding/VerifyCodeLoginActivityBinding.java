/*
 * Binds the verify_code_login_activity layout, exposing its login button, toolbar, two
 * FaunaEditText fields and an image view as typed fields. inflate creates the tree and passes it
 * to bind, which looks up the five children in a fixed order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.widget.FaunaEditText;

public final class VerifyCodeLoginActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final FaunaEditText userNameText;

  @NonNull
  public final ImageView verifyCodeImage;

  @NonNull
  public final FaunaEditText verifyCodeText;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null.
   */
  private VerifyCodeLoginActivityBinding(@NonNull LinearLayout rootView, @NonNull Button loginBtn,
      @NonNull CommonToolBar toolbar, @NonNull FaunaEditText userNameText,
      @NonNull ImageView verifyCodeImage, @NonNull FaunaEditText verifyCodeText) {
    this.rootView = rootView;
    this.loginBtn = loginBtn;
    this.toolbar = toolbar;
    this.userNameText = userNameText;
    this.verifyCodeImage = verifyCodeImage;
    this.verifyCodeText = verifyCodeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. Attaching is a separate step
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.verify_code_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeLoginActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    // The break statements jump past the return to the throw below. id is always assigned before
    // any break, so the throw names the view that was not found.
    missingId: {
      id = R.id.loginBtn;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findViewById is generic, so the result is cast to CommonToolBar here. A view with this id
      // but of another type throws ClassCastException.
      CommonToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userNameText;
      FaunaEditText userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.verifyCodeImage;
      ImageView verifyCodeImage = rootView.findViewById(id);
      if (verifyCodeImage == null) {
        break missingId;
      }

      id = R.id.verifyCodeText;
      FaunaEditText verifyCodeText = rootView.findViewById(id);
      if (verifyCodeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new VerifyCodeLoginActivityBinding((LinearLayout) rootView, loginBtn, toolbar,
          userNameText, verifyCodeImage, verifyCodeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
