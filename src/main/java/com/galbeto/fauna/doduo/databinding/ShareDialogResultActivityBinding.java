/*
 * Binds the views of the share_dialog_result_activity layout: a CoordinatorLayout root with a
 * title, three item rows, a multi-image wrapper, a second-row tip text and a cancel text view.
 * Unlike the share_dialog binding, it expects no tip text for the first and third rows and
 * requires multi_img_wrapper. Both inflate overloads end in bind, which verifies seven child ids
 * in order before constructing the immutable holder. coordinatorLayout and rootView refer to the
 * same root view.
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

public final class ShareDialogResultActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout firstItem;

  @NonNull
  public final LinearLayout multiImgWrapper;

  @NonNull
  public final LinearLayout secondItem;

  @NonNull
  public final TextView secondTipText;

  @NonNull
  public final LinearLayout thirdItem;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, and only once all seven views were found.
   */
  private ShareDialogResultActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView cancelBtn, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout firstItem, @NonNull LinearLayout multiImgWrapper,
      @NonNull LinearLayout secondItem, @NonNull TextView secondTipText,
      @NonNull LinearLayout thirdItem, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.coordinatorLayout = coordinatorLayout;
    this.firstItem = firstItem;
    this.multiImgWrapper = multiImgWrapper;
    this.secondItem = secondItem;
    this.secondTipText = secondTipText;
    this.thirdItem = thirdItem;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root, not parent, comes back; when attachToParent
    // is true the root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.share_dialog_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogResultActivityBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view that was absent.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Cast after cancel_btn is found; a wrong root type surfaces as ClassCastException only if
      // that first lookup succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.first_item;
      LinearLayout firstItem = rootView.findViewById(id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.multi_img_wrapper;
      LinearLayout multiImgWrapper = rootView.findViewById(id);
      if (multiImgWrapper == null) {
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

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups found views.
      return new ShareDialogResultActivityBinding((CoordinatorLayout) rootView, cancelBtn,
          coordinatorLayout, firstItem, multiImgWrapper, secondItem, secondTipText, thirdItem,
          titleText);
    }
    // Example: if multi_img_wrapper is missing, cancel_btn and first_item are found, the break
    // fires with id equal to R.id.multi_img_wrapper, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
