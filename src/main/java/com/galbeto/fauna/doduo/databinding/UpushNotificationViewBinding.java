/*
 * Binds the upush_notification_view layout, a RelativeLayout holding an icon, a title, a text and
 * a time view, to typed fields. inflate builds the tree and passes it to bind, which looks up five
 * required views in order and throws a NullPointerException naming the first absent id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class UpushNotificationViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView notificationLargeIcon;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView time;

  /**
   * Found by the upush_notification1 id rather than taken from the root, so it is a separate
   * reference from rootView unless that id is on the root itself. findViewById also checks the
   * view it is called on.
   */
  @NonNull
  public final RelativeLayout upushNotification;

  private UpushNotificationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView notificationLargeIcon, @NonNull TextView notificationText,
      @NonNull TextView notificationTitle, @NonNull TextView time,
      @NonNull RelativeLayout upushNotification) {
    this.rootView = rootView;
    this.notificationLargeIcon = notificationLargeIcon;
    this.notificationText = notificationText;
    this.notificationTitle = notificationTitle;
    this.time = time;
    this.upushNotification = upushNotification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpushNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpushNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root view itself is returned and bind can search it. A
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.upush_notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpushNotificationViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, skipping
    // the remaining lookups. For example, if time is missing, the break leaves id as R.id.time and
    // the message names it.
    missingId: {
      id = R.id.notification_large_icon;
      ImageView notificationLargeIcon = rootView.findViewById(id);
      if (notificationLargeIcon == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = rootView.findViewById(id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.upush_notification1;
      RelativeLayout upushNotification = rootView.findViewById(id);
      if (upushNotification == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new UpushNotificationViewBinding((RelativeLayout) rootView, notificationLargeIcon,
          notificationText, notificationTitle, time, upushNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
