/*
 * Binds the views of the share_dialog layout, whose root is a CoordinatorLayout holding a title,
 * three item rows each with a tip text, and a cancel text view. Both inflate overloads go through
 * bind, which checks each required child id in turn and builds the binding only when all of them
 * are present. The coordinatorLayout field is the root view itself rather than a looked-up child.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Same object as rootView; bind assigns it by casting the root, so it makes the root public
   * under a field name.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout firstItem;

  @NonNull
  public final TextView firstTipText;

  @NonNull
  public final LinearLayout secondItem;

  @NonNull
  public final TextView secondTipText;

  @NonNull
  public final LinearLayout thirdItem;

  @NonNull
  public final TextView thirdTipText;

  @NonNull
  public final TextView titleText;

  private ShareDialogBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView cancelBtn,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout firstItem,
      @NonNull TextView firstTipText, @NonNull LinearLayout secondItem,
      @NonNull TextView secondTipText, @NonNull LinearLayout thirdItem,
      @NonNull TextView thirdTipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.coordinatorLayout = coordinatorLayout;
    this.firstItem = firstItem;
    this.firstTipText = firstTipText;
    this.secondItem = secondItem;
    this.secondTipText = secondTipText;
    this.thirdItem = thirdItem;
    this.thirdTipText = thirdTipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root rather than parent is returned; parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported
    int id;
    // Eight lookups share one error path: each sets id first, so a break reports the view that was
    // missing.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The root is cast only after cancel_btn was found, so a root that is not a
      // CoordinatorLayout but lacks cancel_btn reports the missing id instead of a
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.first_item;
      LinearLayout firstItem = rootView.findViewById(id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.first_tip_text;
      TextView firstTipText = rootView.findViewById(id);
      if (firstTipText == null) {
        break missingId;
      }

      id = R.id.second_item;
      LinearLayout secondItem = rootView.findViewById(id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.second_tip_text;
      TextView secondTipText = rootView.findViewById(id);
      if (secondTipText == null) {
        break missingId;
      }

      id = R.id.third_item;
      LinearLayout thirdItem = rootView.findViewById(id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.third_tip_text;
      TextView thirdTipText = rootView.findViewById(id);
      if (thirdTipText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as coordinatorLayout, so both fields
      // refer to one view.
      return new ShareDialogBinding((CoordinatorLayout) rootView, cancelBtn, coordinatorLayout,
          firstItem, firstTipText, secondItem, secondTipText, thirdItem, thirdTipText, titleText);
    }
    // Example: a layout lacking title_text passes seven lookups, breaks with id set to
    // R.id.title_text, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
