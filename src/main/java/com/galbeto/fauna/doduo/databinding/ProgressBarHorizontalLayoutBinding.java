/*
 * Wraps the progress_bar_horizontal_layout tree, whose root is a LinearLayout, and exposes its
 * ProgressBar along with the root again as progressBarContainer. inflate loads the layout and
 * calls bind. bind needs only the progressBar id to be present and throws a NullPointerException
 * naming it otherwise.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class ProgressBarHorizontalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field holds the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout progressBarContainer;

  private ProgressBarHorizontalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBarContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the LinearLayout root that bind expects, not
    // the parent.
    View root = inflater.inflate(R.layout.progress_bar_horizontal_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarHorizontalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup here can fail, so any thrown missing-view error names progressBar.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The container is taken by casting the root, not by an id lookup, so it cannot be missing,
      // and getRoot() and progressBarContainer return one object.
      LinearLayout progressBarContainer = (LinearLayout) rootView;

      return new ProgressBarHorizontalLayoutBinding((LinearLayout) rootView, progressBar,
          progressBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
