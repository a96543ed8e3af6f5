/*
 * Turns the privacy_dialog layout, which has a LinearLayout root, into a binding that exposes a
 * divider image, cancel and confirm texts, content and title texts, and an inner LinearLayout.
 * inflate loads the layout resource and passes the root to bind. bind checks six ids one after
 * another and constructs the binding only if every lookup succeeds. The first id found missing is
 * converted to its resource name and thrown in a NullPointerException.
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

/**
 * The constructor is private, so instances come only from bind, and each field has already passed
 * its null check.
 */
public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDivider;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final TextView title;

  private PrivacyDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDivider,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull TextView content,
      @NonNull LinearLayout dialogView, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDivider = btnDivider;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.dialogView = dialogView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here. Because attachToRoot is false, the returned view
    // is the dialog root, not the parent.
    View root = inflater.inflate(R.layout.privacy_dialog, parent, false);
    if (attachToParent) {
      // attachToParent being true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when it is missing
    int id;
    // The six ids are checked in the order btn_divider, cancel_btn, confirm_btn, content,
    // dialog_view, title. If both content and title are absent, content is reported because it is
    // checked first.
    missingId: {
      id = R.id.btn_divider;
      ImageView btnDivider = (ImageView) rootView.findViewById(id);
      if (btnDivider == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = (TextView) rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = (TextView) rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_view;
      // dialog_view is found by id like the other children. findViewById also matches the view it
      // is called on, so this is the root only if the root carries that id.
      LinearLayout dialogView = (LinearLayout) rootView.findViewById(id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when a root of another type is
      // passed to bind.
      return new PrivacyDialogBinding((LinearLayout) rootView, btnDivider, cancelBtn, confirmBtn,
          content, dialogView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name, for example ending in
    // ":id/confirm_btn" when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
