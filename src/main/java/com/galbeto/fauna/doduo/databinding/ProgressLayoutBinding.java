/*
 * Binds progress_layout, a LinearLayout root that holds a TextView with id hint, and exposes the
 * root again as progress. inflate hands the inflated root to bind. bind needs only the hint child
 * and throws a NullPointerException naming it if it is absent.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class ProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hint;

  /**
   * This field is the same object as rootView, because bind sets both from the root.
   */
  @NonNull
  public final LinearLayout progress;

  private ProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull LinearLayout progress) {
    this.rootView = rootView;
    this.hint = hint;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null here, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    // hint is the only required id, so any missing-view failure in this binding reports hint.
    missingId: {
      id = R.id.hint;
      TextView hint = (TextView) rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it cannot be missing. A root that is not a
      // LinearLayout throws ClassCastException here, after the hint check has passed.
      LinearLayout progress = (LinearLayout) rootView;

      return new ProgressLayoutBinding((LinearLayout) rootView, hint, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
