/*
 * Wraps a layout whose root view is itself a RecyclerView, and exposes that one view both as the
 * binding root and as the recyclerView field. Callers either inflate the layout through one of the
 * two inflate methods, which end in bind, or pass an existing view straight to bind.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

import java.util.Objects;

public final class DraggableRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView root;

  @NonNull
  public final RecyclerView recyclerView;

  private DraggableRecyclerviewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static DraggableRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraggableRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and attached afterwards, so the returned root
    // is the inflated view and not the parent. If attachToParent is true and parent is null, the
    // addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.draggable_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraggableRecyclerviewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // No id lookup is needed here. The cast throws ClassCastException if the given view is not a
    // RecyclerView, and the same object fills both fields.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new DraggableRecyclerviewBinding((RecyclerView) rootView, recyclerView);
  }
}
