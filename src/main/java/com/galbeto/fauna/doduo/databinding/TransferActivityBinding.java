/*
 * Binds the transfer_activity layout to typed fields so callers avoid repeated view lookups.
 * inflate builds the view tree and passes it to bind, which finds the single required child, wraps
 * it in its nested binding and returns the instance. bind also works alone on a tree inflated
 * elsewhere.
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

public final class TransferActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private TransferActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflated root, not the parent, comes back,
    // while a given parent still supplies layout params. Attaching then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.transfer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    missingId: {
      View progressLayout;
      id = R.id.progressLayout;
      progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new TransferActivityBinding((LinearLayout) rootView, binding_progressLayout);
    }
    // getResourceName turns the id that caused the break into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
