/*
 * Binds the webview_test_activity layout, exposing an EditText, an ImageView and a TextView as
 * typed fields. inflate builds the tree and passes it to bind, which looks up each child in order
 * and throws a NullPointerException naming the first id that is missing.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class WebviewTestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView textview;

  private WebviewTestActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText edittext,
      @NonNull ImageView imageview, @NonNull TextView textview) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.imageview = imageview;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewTestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewTestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout root comes back even when a parent is
    // given. The root is added to parent only if attachToParent is true, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.webview_test_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewTestActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    // Order matters only for the error: with both imageview and textview missing, the break
    // happens at imageview and that name is reported.
    missingId: {
      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = rootView.findViewById(id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise the cast throws ClassCastException.
      return new WebviewTestActivityBinding((LinearLayout) rootView, edittext, imageview, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
