/*
 * Binds the update_app_notification_layout layout, exposing its progress bar, progress text and
 * root as typed fields. inflate creates the tree and passes it to bind, which checks each required
 * child in turn and fails fast with the name of the first one missing.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class UpdateAppNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  /**
   * Holds the same view as rootView, because bind fills it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final LinearLayout updateNotificationLayout;

  private UpdateAppNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView progressText,
      @NonNull LinearLayout updateNotificationLayout) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressText = progressText;
    this.updateNotificationLayout = updateNotificationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflated view itself is returned. Attaching is done separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.update_app_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppNotificationLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    // Lookups run in a fixed order, so if both progress and progress_text are absent, id is still
    // R.id.progress at the break and that name is reported.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      LinearLayout updateNotificationLayout = (LinearLayout) rootView;

      return new UpdateAppNotificationLayoutBinding((LinearLayout) rootView, progress, progressText,
          updateNotificationLayout);
    }
    // getResourceName gives the full package:type/entry name of the id that caused the break, and
    // that name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
