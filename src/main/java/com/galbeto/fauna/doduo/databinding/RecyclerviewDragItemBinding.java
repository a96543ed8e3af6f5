/*
 * Binds recyclerview_drag_item, a ConstraintLayout root with two ImageView children called
 * deleteImg and imageView, and also exposes the root itself as container. inflate loads the layout
 * and calls bind. bind casts the root, looks up both children, and throws a NullPointerException
 * naming the first one missing.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class RecyclerviewDragItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView deleteImg;

  @NonNull
  public final ImageView imageView;

  private RecyclerviewDragItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView deleteImg,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.container = container;
    this.deleteImg = deleteImg;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewDragItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewDragItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's LayoutParams only. Because attachToRoot is false, the
    // returned view is the item root.
    View root = inflater.inflate(R.layout.recyclerview_drag_item, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewDragItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when it is missing
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // If both images are absent, deleteImg is reported because it is looked up first.
      id = R.id.deleteImg;
      ImageView deleteImg = (ImageView) rootView.findViewById(id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      return new RecyclerviewDragItemBinding((ConstraintLayout) rootView, container, deleteImg,
          imageView);
    }
    // The resource name reported here is the entry name exactly as declared, such as
    // ":id/imageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
