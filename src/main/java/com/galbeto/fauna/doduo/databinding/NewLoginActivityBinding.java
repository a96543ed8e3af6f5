/*
 * Inflates or binds the new_login_activity layout and keeps references to its toolbar, two
 * FaunaEditText fields, several text controls, a RelativeLayout and an included progress
 * sub-layout. bind looks up nine children in a fixed order and stops at the first one that is
 * absent, reporting it by resource name in a NullPointerException. The progressLayout child is
 * found as a plain View and wrapped in its own binding before the later lookups run. The root is a
 * LinearLayout obtained by cast, and all references are final.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.widget.FaunaEditText;

public final class NewLoginActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView forgetPwdBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final FaunaEditText password;

  @NonNull
  public final TextView privacy;

  /**
   * Holds the nested binding built from the progressLayout view, not the view itself.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final FaunaEditText userName;

  /**
   * Typed as RelativeLayout. If a view with this id has another type, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout userNameDeleteImg;

  @NonNull
  public final TextView verifyCodeLogin;

  /**
   * The arguments are positional, and several are TextViews or FaunaEditTexts. Swapping two of the
   * same type would compile but would bind the wrong views.
   */
  private NewLoginActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView forgetPwdBtn,
      @NonNull TextView loginBtn, @NonNull FaunaEditText password, @NonNull TextView privacy,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull CommonToolBar toolbar,
      @NonNull FaunaEditText userName, @NonNull RelativeLayout userNameDeleteImg,
      @NonNull TextView verifyCodeLogin) {
    this.root = rootView;
    this.forgetPwdBtn = forgetPwdBtn;
    this.loginBtn = loginBtn;
    this.password = password;
    this.privacy = privacy;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
    this.userName = userName;
    this.userNameDeleteImg = userNameDeleteImg;
    this.verifyCodeLogin = verifyCodeLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent supplies only layout params. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.new_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLoginActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each break lands on the error below with id set to the lookup that failed. For example, if
    // both password and privacy are absent, password is reported and privacy is never searched.
    missingId: {
      id = R.id.forgetPwdBtn;
      TextView forgetPwdBtn = rootView.findViewById(R.id.forgetPwdBtn);
      if (forgetPwdBtn == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.password;
      FaunaEditText password = rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(R.id.privacy);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Found as a plain View because only its presence is checked here. Its inside is left to
      // ProgressLayoutBinding.bind.
      View progressLayout = rootView.findViewById(R.id.progressLayout);
      if (progressLayout == null) {
        break missingId;
      }
      // Runs before the toolbar and later lookups, so any exception from this bind comes out
      // before their missing-view checks.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.toolbar;
      CommonToolBar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userName;
      FaunaEditText userName = rootView.findViewById(R.id.userName);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_delete_img;
      RelativeLayout userNameDeleteImg = rootView.findViewById(R.id.user_name_delete_img);
      if (userNameDeleteImg == null) {
        break missingId;
      }

      id = R.id.verify_code_login;
      TextView verifyCodeLogin = rootView.findViewById(R.id.verify_code_login);
      if (verifyCodeLogin == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a LinearLayout throws ClassCastException
      // here, after every lookup has succeeded.
      return new NewLoginActivityBinding((LinearLayout) rootView, forgetPwdBtn, loginBtn, password,
          privacy, binding_progressLayout, toolbar, userName, userNameDeleteImg, verifyCodeLogin);
    }
    // Builds the message from the id that was current at the break, so it names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
