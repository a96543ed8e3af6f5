/*
 * Wraps the inflated register_verify_activity layout and holds typed references to nine of its
 * views, one of which is a nested binding for the progressLayout include. A caller either inflates
 * the layout through one of the two inflate overloads or passes an existing view tree to bind.
 * Both paths end in bind, which looks up every required id once and builds an instance whose
 * references never change. A missing id stops construction with a NullPointerException that names
 * that id, so a built instance never holds a null reference.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public final class RegisterVerifyActivityBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it is given to LinearLayout to
   * fill this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button codeVerifyBtn;

  @NonNull
  public final Button getVerifyCode;

  @NonNull
  public final EditText mobileVerifyCodeText;

  @NonNull
  public final TextView noticeText;

  /**
   * Holds the binding of the included layout rather than the raw view, so the include's children
   * are reached through it.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final LinearLayout sendMessageView;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final TextView userMobileText;

  @NonNull
  public final TextView voiceVerifyText;

  private RegisterVerifyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button codeVerifyBtn, @NonNull Button getVerifyCode,
      @NonNull EditText mobileVerifyCodeText, @NonNull TextView noticeText,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull LinearLayout sendMessageView,
      @NonNull CommonToolBar toolbar, @NonNull TextView userMobileText,
      @NonNull TextView voiceVerifyText) {
    this.rootView = rootView;
    this.codeVerifyBtn = codeVerifyBtn;
    this.getVerifyCode = getVerifyCode;
    this.mobileVerifyCodeText = mobileVerifyCodeText;
    this.noticeText = noticeText;
    this.progressLayout = progressLayout;
    this.sendMessageView = sendMessageView;
    this.toolbar = toolbar;
    this.userMobileText = userMobileText;
    this.voiceVerifyText = voiceVerifyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterVerifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterVerifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached. Attachment happens below only when it is asked for. When attachToParent is true,
    // parent must be non-null, or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.register_verify_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterVerifyActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the view that was not
    // found. For example, if codeVerifyBtn is found but getVerifyCode is not, the error names
    // getVerifyCode.
    missingId: {
      id = R.id.codeVerifyBtn;
      Button codeVerifyBtn = rootView.findViewById(id);
      if (codeVerifyBtn == null) {
        break missingId;
      }

      id = R.id.getVerifyCode;
      Button getVerifyCode = rootView.findViewById(id);
      if (getVerifyCode == null) {
        break missingId;
      }

      id = R.id.mobileVerifyCodeText;
      EditText mobileVerifyCodeText = rootView.findViewById(id);
      if (mobileVerifyCodeText == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // The include root is passed to the nested binding at once, so any failure in that call
      // happens before sendMessageView and the later views are looked up.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.sendMessageView;
      LinearLayout sendMessageView = rootView.findViewById(id);
      if (sendMessageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userMobileText;
      TextView userMobileText = rootView.findViewById(id);
      if (userMobileText == null) {
        break missingId;
      }

      id = R.id.voiceVerifyText;
      TextView voiceVerifyText = rootView.findViewById(id);
      if (voiceVerifyText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the view
      // passed in is not a LinearLayout.
      return new RegisterVerifyActivityBinding((LinearLayout) rootView, codeVerifyBtn,
          getVerifyCode, mobileVerifyCodeText, noticeText, binding_progressLayout, sendMessageView,
          toolbar, userMobileText, voiceVerifyText);
    }
    // Converts the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
