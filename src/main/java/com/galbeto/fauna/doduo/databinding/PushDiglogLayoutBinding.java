/*
 * Binds push_diglog_layout, rooted at a CoordinatorLayout, to a cancel text, a send text, and two
 * EditTextWithMaxNum inputs for title and content. inflate loads the layout and forwards the root
 * to bind. bind resolves four ids and reuses the root itself as coordinatorLayout. The first
 * missing id stops binding with a NullPointerException that names it.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.EditTextWithMaxNum;

public final class PushDiglogLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditTextWithMaxNum contentInput;

  /**
   * This field is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final EditTextWithMaxNum titleInput;

  private PushDiglogLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView cancelBtn, @NonNull EditTextWithMaxNum contentInput,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView sendText,
      @NonNull EditTextWithMaxNum titleInput) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.contentInput = contentInput;
    this.coordinatorLayout = coordinatorLayout;
    this.sendText = sendText;
    this.titleInput = titleInput;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushDiglogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushDiglogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only LayoutParams; attaching happens below, and only if it is asked for.
    View root = inflater.inflate(R.layout.push_diglog_layout, parent, false);
    if (attachToParent) {
      // attachToParent being true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushDiglogLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when it is missing
    int id;
    // The lookup order is cancel_btn, content_input, send_text, title_input, and the error names
    // whichever of these is absent first.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = (TextView) rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content_input;
      // The cast assumes content_input is an EditTextWithMaxNum; a view of another type throws
      // ClassCastException.
      EditTextWithMaxNum contentInput = (EditTextWithMaxNum) rootView.findViewById(id);
      if (contentInput == null) {
        break missingId;
      }

      // The root is not null-checked because it cannot be missing. This cast runs after the first
      // two lookups, so a root that is not a CoordinatorLayout fails here before send_text is
      // looked up.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.send_text;
      TextView sendText = (TextView) rootView.findViewById(id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.title_input;
      EditTextWithMaxNum titleInput = (EditTextWithMaxNum) rootView.findViewById(id);
      if (titleInput == null) {
        break missingId;
      }

      // rootView and coordinatorLayout are passed as the same object.
      return new PushDiglogLayoutBinding((CoordinatorLayout) rootView, cancelBtn, contentInput,
          coordinatorLayout, sendText, titleInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
