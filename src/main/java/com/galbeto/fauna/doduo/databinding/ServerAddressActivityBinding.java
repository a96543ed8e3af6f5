/*
 * Gives typed access to the views of the server_address_activity layout: the fauna, launa and weex
 * address rows, each with a current-value text, an input field, a confirm button and a container,
 * plus the https and online switch rows and a toolbar. Callers either inflate the layout through
 * one of the two inflate overloads or wrap an existing view with bind. Both paths end in bind,
 * which looks up all twenty child views by id and only then calls the private constructor. An
 * instance therefore always holds non-null references to every view, and it changes no state after
 * construction.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

/**
 * All fields are final and assigned once in the constructor, so a binding keeps pointing at the
 * views it was built with even if the hierarchy is changed later.
 */
public final class ServerAddressActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding contract with the
   * narrower LinearLayout return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentFaunaServerAddress;

  @NonNull
  public final TextView currentHttpsStatus;

  @NonNull
  public final TextView currentLaunaServerAddress;

  @NonNull
  public final TextView currentOnlineStatus;

  @NonNull
  public final TextView currentWeexServerAddress;

  /**
   * Nothing in this class links this input to currentFaunaServerAddress or to its confirm button;
   * they are separate views.
   */
  @NonNull
  public final EditText faunaServerAddress;

  @NonNull
  public final Button faunaServerAddressConfirm;

  @NonNull
  public final LinearLayout faunaServerLayout;

  @NonNull
  public final Button httpsSwitchButton;

  @NonNull
  public final LinearLayout httpsSwitchLayout;

  @NonNull
  public final EditText launaServerAddress;

  @NonNull
  public final Button launaServerAddressConfirm;

  @NonNull
  public final LinearLayout launaServerLayout;

  @NonNull
  public final Button onlineSwitchButton;

  @NonNull
  public final LinearLayout onlineSwitchLayout;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final CheckBox weexCheckBox;

  @NonNull
  public final EditText weexServerAddress;

  @NonNull
  public final Button weexServerAddressConfirm;

  @NonNull
  public final LinearLayout weexServerLayout;

  private ServerAddressActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentFaunaServerAddress, @NonNull TextView currentHttpsStatus,
      @NonNull TextView currentLaunaServerAddress, @NonNull TextView currentOnlineStatus,
      @NonNull TextView currentWeexServerAddress, @NonNull EditText faunaServerAddress,
      @NonNull Button faunaServerAddressConfirm, @NonNull LinearLayout faunaServerLayout,
      @NonNull Button httpsSwitchButton, @NonNull LinearLayout httpsSwitchLayout,
      @NonNull EditText launaServerAddress, @NonNull Button launaServerAddressConfirm,
      @NonNull LinearLayout launaServerLayout, @NonNull Button onlineSwitchButton,
      @NonNull LinearLayout onlineSwitchLayout, @NonNull CommonToolBar toolbar,
      @NonNull CheckBox weexCheckBox, @NonNull EditText weexServerAddress,
      @NonNull Button weexServerAddressConfirm, @NonNull LinearLayout weexServerLayout) {
    this.rootView = rootView;
    this.currentFaunaServerAddress = currentFaunaServerAddress;
    this.currentHttpsStatus = currentHttpsStatus;
    this.currentLaunaServerAddress = currentLaunaServerAddress;
    this.currentOnlineStatus = currentOnlineStatus;
    this.currentWeexServerAddress = currentWeexServerAddress;
    this.faunaServerAddress = faunaServerAddress;
    this.faunaServerAddressConfirm = faunaServerAddressConfirm;
    this.faunaServerLayout = faunaServerLayout;
    this.httpsSwitchButton = httpsSwitchButton;
    this.httpsSwitchLayout = httpsSwitchLayout;
    this.launaServerAddress = launaServerAddress;
    this.launaServerAddressConfirm = launaServerAddressConfirm;
    this.launaServerLayout = launaServerLayout;
    this.onlineSwitchButton = onlineSwitchButton;
    this.onlineSwitchLayout = onlineSwitchLayout;
    this.toolbar = toolbar;
    this.weexCheckBox = weexCheckBox;
    this.weexServerAddress = weexServerAddress;
    this.weexServerAddressConfirm = weexServerAddressConfirm;
    this.weexServerLayout = weexServerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind, cast to LinearLayout; after inflate this is the
    // freshly inflated layout root.
    return rootView;
  }

  @NonNull
  public static ServerAddressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML get no container to produce layout
    // params, and the root is not attached anywhere, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so that parent only supplies
    // LayoutParams and the inflater returns the layout root instead of the parent; attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.server_address_activity, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and stops at the first one for
   * which findViewById returns null; rootView must also be a LinearLayout, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ServerAddressActivityBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported
    int id;
    // The labeled block lets every failed lookup skip the return with a single break, landing on
    // the shared error path below with id still naming the view that was not found.
    missingId: {
      // Setting id before each lookup keeps the error message accurate: if current_https_status is
      // absent, id holds that id when the break fires, so the message names it rather than the
      // previous, successful lookup.
      id = R.id.current_fauna_server_address;
      TextView currentFaunaServerAddress = rootView.findViewById(id);
      if (currentFaunaServerAddress == null) {
        break missingId;
      }

      id = R.id.current_https_status;
      TextView currentHttpsStatus = rootView.findViewById(id);
      if (currentHttpsStatus == null) {
        break missingId;
      }

      id = R.id.current_launa_server_address;
      TextView currentLaunaServerAddress = rootView.findViewById(id);
      if (currentLaunaServerAddress == null) {
        break missingId;
      }

      id = R.id.current_online_status;
      TextView currentOnlineStatus = rootView.findViewById(id);
      if (currentOnlineStatus == null) {
        break missingId;
      }

      id = R.id.current_weex_server_address;
      TextView currentWeexServerAddress = rootView.findViewById(id);
      if (currentWeexServerAddress == null) {
        break missingId;
      }

      id = R.id.fauna_server_address;
      EditText faunaServerAddress = rootView.findViewById(id);
      if (faunaServerAddress == null) {
        break missingId;
      }

      id = R.id.fauna_server_address_confirm;
      Button faunaServerAddressConfirm = rootView.findViewById(id);
      if (faunaServerAddressConfirm == null) {
        break missingId;
      }

      id = R.id.fauna_server_layout;
      LinearLayout faunaServerLayout = rootView.findViewById(id);
      if (faunaServerLayout == null) {
        break missingId;
      }

      id = R.id.https_switch_button;
      Button httpsSwitchButton = rootView.findViewById(id);
      if (httpsSwitchButton == null) {
        break missingId;
      }

      id = R.id.https_switch_layout;
      LinearLayout httpsSwitchLayout = rootView.findViewById(id);
      if (httpsSwitchLayout == null) {
        break missingId;
      }

      id = R.id.launa_server_address;
      EditText launaServerAddress = rootView.findViewById(id);
      if (launaServerAddress == null) {
        break missingId;
      }

      id = R.id.launa_server_address_confirm;
      Button launaServerAddressConfirm = rootView.findViewById(id);
      if (launaServerAddressConfirm == null) {
        break missingId;
      }

      id = R.id.launa_server_layout;
      LinearLayout launaServerLayout = rootView.findViewById(id);
      if (launaServerLayout == null) {
        break missingId;
      }

      id = R.id.online_switch_button;
      Button onlineSwitchButton = rootView.findViewById(id);
      if (onlineSwitchButton == null) {
        break missingId;
      }

      id = R.id.online_switch_layout;
      LinearLayout onlineSwitchLayout = rootView.findViewById(id);
      if (onlineSwitchLayout == null) {
        break missingId;
      }

      // The assignment to CommonToolBar casts the result, so a view with this id of another type
      // fails with ClassCastException, not with the missing-view error.
      id = R.id.toolbar;
      CommonToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weex_check_box;
      CheckBox weexCheckBox = rootView.findViewById(id);
      if (weexCheckBox == null) {
        break missingId;
      }

      id = R.id.weex_server_address;
      EditText weexServerAddress = rootView.findViewById(id);
      if (weexServerAddress == null) {
        break missingId;
      }

      id = R.id.weex_server_address_confirm;
      Button weexServerAddressConfirm = rootView.findViewById(id);
      if (weexServerAddressConfirm == null) {
        break missingId;
      }

      id = R.id.weex_server_layout;
      LinearLayout weexServerLayout = rootView.findViewById(id);
      if (weexServerLayout == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views; the cast here is the first point
      // where a root of the wrong type is detected.
      return new ServerAddressActivityBinding((LinearLayout) rootView, currentFaunaServerAddress,
          currentHttpsStatus, currentLaunaServerAddress, currentOnlineStatus,
          currentWeexServerAddress, faunaServerAddress, faunaServerAddressConfirm,
          faunaServerLayout, httpsSwitchButton, httpsSwitchLayout, launaServerAddress,
          launaServerAddressConfirm, launaServerLayout, onlineSwitchButton, onlineSwitchLayout,
          toolbar, weexCheckBox, weexServerAddress, weexServerAddressConfirm, weexServerLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable; an id unknown to these resources makes it throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails at bind time with a
    // NullPointerException, rather than handing out null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
