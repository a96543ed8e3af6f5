/*
 * Wraps the scan_login_activity layout, whose root is a LinearLayout, and exposes the login button
 * plus the cancel and close text views as typed fields. inflate inflates the layout and passes it
 * to bind. bind looks up each child by ID and either returns a binding with no null fields or
 * throws. cartEmptyView is the root view itself.
 */
package com.galbeto.fauna.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.scanner.R;

public final class ScanLoginActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancelLogin;

  @NonNull
  public final LinearLayout cartEmptyView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final TextView loginClose;

  private ScanLoginActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelLogin,
      @NonNull LinearLayout cartEmptyView, @NonNull Button loginBtn, @NonNull TextView loginClose) {
    this.root = rootView;
    this.cancelLogin = cancelLogin;
    this.cartEmptyView = cartEmptyView;
    this.loginBtn = loginBtn;
    this.loginClose = loginClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the view is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // id follows the current lookup, so after a break it names the first of cancel_login,
    // login_btn or login_close that is missing, in that order.
    missingId: {
      id = R.id.cancel_login;
      TextView cancelLogin = rootView.findViewById(id);
      if (cancelLogin == null) {
        break missingId;
      }

      // This casts the root rather than searching for a child, so cartEmptyView and getRoot()
      // return the same object. A root of another type throws ClassCastException here.
      LinearLayout cartEmptyView = (LinearLayout) rootView;

      id = R.id.login_btn;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_close;
      TextView loginClose = rootView.findViewById(id);
      if (loginClose == null) {
        break missingId;
      }

      return new ScanLoginActivityBinding((LinearLayout) rootView, cancelLogin, cartEmptyView,
          loginBtn, loginClose);
    }
    // The resource name is the full package:id/name form. For example, a missing login_btn reports
    // "<package>:id/login_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
