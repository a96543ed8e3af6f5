/*
 * Binds guide_mask_hint_dialog: a LinearLayout root, exposed both as root and as the container
 * field, plus one TextView found by the id i_know. Both inflate overloads end in bind. bind casts
 * the root, looks up the TextView and throws a NullPointerException naming that id if it is
 * absent.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class GuideMaskHintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The same object as the private root field, made public under this name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView iKnowText;

  private GuideMaskHintDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView iKnowText) {
    this.root = rootView;
    this.container = container;
    this.iKnowText = iKnowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuideMaskHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideMaskHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_mask_hint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideMaskHintDialogBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when i_know is present.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      // The field is named iKnowText while the id is i_know. This is the only lookup that can
      // fail, so the error path always reports i_know.
      id = R.id.i_know;
      TextView iKnowText = rootView.findViewById(id);
      if (iKnowText == null) {
        break missingId;
      }

      return new GuideMaskHintDialogBinding((LinearLayout) rootView, container, iKnowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
