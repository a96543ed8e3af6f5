/*
 * Inflates or binds the net_request_progress_layout layout and keeps its image and its progress
 * container. Only the image is looked up. The progress container is the root LinearLayout itself,
 * so progress and getRoot() are the same object.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class NetRequestProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout progress;

  private NetRequestProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout progress) {
    this.root = rootView;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NetRequestProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetRequestProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. addView below runs when attachToParent is true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.net_request_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetRequestProgressLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A single lookup, so a missing-view error from here always names the image id.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      // The root serves as progress. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout progress = (LinearLayout) rootView;

      // Passes the same root twice, once as root and once as progress.
      return new NetRequestProgressLayoutBinding((LinearLayout) rootView, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
