/*
 * Binds the progress_dialog layout, whose LinearLayout root is its only bound view, exposed both
 * through getRoot and as progressView. bind does no id lookups, so it fails only on a null root or
 * a root that is not a LinearLayout.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout progressView;

  private ProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressView) {
    this.rootView = rootView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // With no child lookups there is no resource name to report, so a null root gets this plain
    // NullPointerException with the message "rootView" instead of the missing-view message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout progressView = (LinearLayout) rootView;

    return new ProgressDialogBinding((LinearLayout) rootView, progressView);
  }
}
