/*
 * Binds the edit_text_with_max_num layout, a RelativeLayout holding an EditText and a TextView, to
 * typed final fields. The inflate overloads build the view tree and pass its root to bind. bind
 * finds both children by id, then either constructs the binding through the private constructor or
 * throws a NullPointerException naming the absent id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class EditTextWithMaxNumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final EditText editTextWithMaxNum;

  @NonNull
  public final TextView maxNumText;

  private EditTextWithMaxNumBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextWithMaxNum, @NonNull TextView maxNumText) {
    this.root = rootView;
    this.editTextWithMaxNum = editTextWithMaxNum;
    this.maxNumText = maxNumText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditTextWithMaxNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextWithMaxNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from the XML, even though
    // attaching is deferred to the addView call below.
    View root = inflater.inflate(R.layout.edit_text_with_max_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextWithMaxNumBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path, with id still
    // holding the id just searched. For example, if max_num_text is absent, id equals
    // R.id.max_num_text when the block is left.
    missingId: {
      id = R.id.edittext_with_maxnum;
      EditText editTextWithMaxNum = rootView.findViewById(id);
      if (editTextWithMaxNum == null) {
        break missingId;
      }

      id = R.id.max_num_text;
      TextView maxNumText = rootView.findViewById(id);
      if (maxNumText == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null views. The cast assumes the root is a
      // RelativeLayout.
      return new EditTextWithMaxNumBinding((RelativeLayout) rootView, editTextWithMaxNum,
          maxNumText);
    }
    // getResourceName turns the integer id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
