/*
 * Gives typed access to the views of the find_password_activity layout: a LinearLayout root
 * holding a toolbar, three EditTexts, an image, two text views, a button and an included progress
 * layout. Inflation always goes through bind. bind finds each child by id in a fixed order and
 * wraps the included layout in its own ProgressLayoutBinding before building the object. A missing
 * view stops the walk at that point with a NullPointerException naming its id, so no partly filled
 * binding is returned.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public final class FindPasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button nextStepBtn;

  /**
   * Holds a nested binding rather than a raw view, so the included layout's children are reached
   * through progressLayout's own fields.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final EditText userMobileText;

  @NonNull
  public final EditText userPasswordText;

  @NonNull
  public final ImageView verifyCodeImage;

  @NonNull
  public final EditText verifyCodeText;

  private FindPasswordActivityBinding(@NonNull LinearLayout rootView, @NonNull Button nextStepBtn,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull CommonToolBar toolbar, @NonNull EditText userMobileText,
      @NonNull EditText userPasswordText, @NonNull ImageView verifyCodeImage,
      @NonNull EditText verifyCodeText) {
    this.root = rootView;
    this.nextStepBtn = nextStepBtn;
    this.progressLayout = progressLayout;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.toolbar = toolbar;
    this.userMobileText = userMobileText;
    this.userPasswordText = userPasswordText;
    this.verifyCodeImage = verifyCodeImage;
    this.verifyCodeText = verifyCodeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FindPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.find_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPasswordActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.nextStepBtn;
      Button nextStepBtn = rootView.findViewById(id);
      if (nextStepBtn == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Fetched as a plain View because it is the root of an included layout. Its concrete type is
      // left to ProgressLayoutBinding.bind.
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // Called before the remaining lookups, so anything it throws surfaces before later ids such
      // as textView6 are checked.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findViewById is generic, so its result is cast to CommonToolBar at this assignment. A view
      // of another type under this id would throw ClassCastException.
      CommonToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userMobileText;
      EditText userMobileText = rootView.findViewById(id);
      if (userMobileText == null) {
        break missingId;
      }

      id = R.id.userPasswordText;
      EditText userPasswordText = rootView.findViewById(id);
      if (userPasswordText == null) {
        break missingId;
      }

      id = R.id.verifyCodeImage;
      ImageView verifyCodeImage = rootView.findViewById(id);
      if (verifyCodeImage == null) {
        break missingId;
      }

      id = R.id.verifyCodeText;
      EditText verifyCodeText = rootView.findViewById(id);
      if (verifyCodeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the type of the private root field returned by
      // getRoot.
      return new FindPasswordActivityBinding((LinearLayout) rootView, nextStepBtn,
          binding_progressLayout, textView6, textView7, toolbar, userMobileText, userPasswordText,
          verifyCodeImage, verifyCodeText);
    }
    // id holds the last id assigned before the break. For example, if verifyCodeImage is absent,
    // id is R.id.verifyCodeImage and verifyCodeText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
