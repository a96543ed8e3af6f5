/*
 * Wraps the permission_reject_view layout, which has a back button, a settings button and a reject
 * hint text, and exposes those views as typed fields. inflate inflates the layout and delegates to
 * bind. bind either returns a binding with all fields non-null or throws naming the first missing
 * view. privacyRejectLayout and root refer to the same view.
 */
package com.galbeto.fauna.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.scanner.R;

public final class PermissionRejectViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout privacyRejectLayout;

  @NonNull
  public final TextView rejectHint;

  @NonNull
  public final Button settingButton;

  private PermissionRejectViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button backButton, @NonNull RelativeLayout privacyRejectLayout,
      @NonNull TextView rejectHint, @NonNull Button settingButton) {
    this.root = rootView;
    this.backButton = backButton;
    this.privacyRejectLayout = privacyRejectLayout;
    this.rejectHint = rejectHint;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PermissionRejectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionRejectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to type the layout params, and attaching is done separately.
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_reject_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionRejectViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order backButton, reject_hint, settingButton. After a break, id holds the
    // first of these that was not found.
    missingId: {
      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. If the root is not a RelativeLayout, this
      // throws ClassCastException, but only after backButton has been found.
      RelativeLayout privacyRejectLayout = (RelativeLayout) rootView;

      id = R.id.reject_hint;
      TextView rejectHint = rootView.findViewById(id);
      if (rejectHint == null) {
        break missingId;
      }

      id = R.id.settingButton;
      Button settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      return new PermissionRejectViewBinding((RelativeLayout) rootView, backButton,
          privacyRejectLayout, rejectHint, settingButton);
    }
    // Produces a message such as "Missing required view with ID: <package>:id/reject_hint" when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
