/*
 * View binding for the common_toolbar_layout. inflate inflates the layout and passes it to bind.
 * bind looks up the divider, left and right header texts, right-side containers, header and title
 * views, and the left icon by id. It also exposes the root LinearLayout as container, then returns
 * the binding. If a lookup fails, it throws NullPointerException naming the first missing id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class CommonToolbarLayoutBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to LinearLayout both for this field and for container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the divider may be any view type in the layout.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * Same object as rootView; it is taken from the root, not looked up, so no id check covers it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView headLeftText;

  /**
   * The right side has two containers: headRightLayout is a LinearLayout, and headRightTextLayout
   * is a RelativeLayout that holds headRightText.
   */
  @NonNull
  public final LinearLayout headRightLayout;

  @NonNull
  public final TextView headRightText;

  @NonNull
  public final RelativeLayout headRightTextLayout;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView titleLeftIcon;

  private CommonToolbarLayoutBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout container, @NonNull TextView headLeftText,
      @NonNull LinearLayout headRightLayout, @NonNull TextView headRightText,
      @NonNull RelativeLayout headRightTextLayout, @NonNull RelativeLayout header,
      @NonNull TextView headerTitle, @NonNull ImageView titleLeftIcon) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.headLeftText = headLeftText;
    this.headRightLayout = headRightLayout;
    this.headRightText = headRightText;
    this.headRightTextLayout = headRightTextLayout;
    this.header = header;
    this.headerTitle = headerTitle;
    this.titleLeftIcon = titleLeftIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.common_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves this labeled block for the throw; the return inside it is the only
    // successful exit.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast runs between the bottom_divider and head_left_text checks, so a non-LinearLayout
      // root throws ClassCastException there rather than NullPointerException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.head_left_text;
      TextView headLeftText = rootView.findViewById(id);
      if (headLeftText == null) {
        break missingId;
      }

      id = R.id.head_right_layout;
      LinearLayout headRightLayout = rootView.findViewById(id);
      if (headRightLayout == null) {
        break missingId;
      }

      id = R.id.head_right_text;
      TextView headRightText = rootView.findViewById(id);
      if (headRightText == null) {
        break missingId;
      }

      id = R.id.head_right_text_layout;
      RelativeLayout headRightTextLayout = rootView.findViewById(id);
      if (headRightTextLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.title_left_icon;
      ImageView titleLeftIcon = rootView.findViewById(id);
      if (titleLeftIcon == null) {
        break missingId;
      }

      // All eight id lookups have succeeded by this point.
      return new CommonToolbarLayoutBinding((LinearLayout) rootView, bottomDivider, container,
          headLeftText, headRightLayout, headRightText, headRightTextLayout, header, headerTitle,
          titleLeftIcon);
    }
    // getResourceName gives package:type/entry, for example
    // com.galbeto.fauna.doduo:id/header_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup order is bottom_divider, head_left_text, head_right_layout, head_right_text,
    // head_right_text_layout, header, header_title, title_left_icon; if header and title_left_icon
    // are both missing, only header is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
