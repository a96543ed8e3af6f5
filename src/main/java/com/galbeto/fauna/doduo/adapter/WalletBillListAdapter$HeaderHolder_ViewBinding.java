/*
 * Fills HeaderHolder.title with the TextView found under the title_text id of the imported R
 * class, the same class the holder's annotation names, and unbind sets it back to null.
 */
package com.galbeto.fauna.doduo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easemob.chat.R;

public class WalletBillListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private WalletBillListAdapter.HeaderHolder target;

  @UiThread
  public WalletBillListAdapter$HeaderHolder_ViewBinding(WalletBillListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Throws if no view has that id or the view is not a TextView, and the quoted field name is
    // put in the error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBillListAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
