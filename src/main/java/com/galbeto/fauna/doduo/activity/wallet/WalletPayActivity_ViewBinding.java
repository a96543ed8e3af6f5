/*
 * Wires WalletPayActivity's view fields and its click handler to views in a layout. The
 * constructor looks up each id, casts the view and stores it in the activity, then attaches
 * debouncing click listeners that forward to OnClickListener. unbind reverses this by nulling
 * every bound field and detaching both listeners. It works once; a second call throws
 * IllegalStateException.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class WalletPayActivity_ViewBinding implements Unbinder {
	private WalletPayActivity target;

	private View progressBarView;
	private View confirmPayView;

	@UiThread
	public WalletPayActivity_ViewBinding(WalletPayActivity activity) {
		// The single-argument form searches the window's decor view, so the activity's layout must
		// already be set when this runs.
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public WalletPayActivity_ViewBinding(final WalletPayActivity target, View source) {
		this.target = target;

		target.walletTotalMoney = Utils.findRequiredViewAsType(source, R.id.wallet_total_money, "field 'walletTotalMoney'", TextView.class);
		target.billMoney = Utils.findRequiredViewAsType(source, R.id.bill_money, "field 'billMoney'", TextView.class);
		target.walletLeftMoney = Utils.findRequiredViewAsType(source, R.id.wallet_left_money, "field 'walletLeftMoney'", TextView.class);
		View view;
		// The progress overlay is both a bound field and a click source, so it is fetched as a
		// plain View first, kept for unbind, and then cast.
		view = Utils.findRequiredView(source, com.easemob.chat.R.id.progress, "field 'progressBar' and method 'OnClickListener'");
		target.progressBar = Utils.castView(view, com.easemob.chat.R.id.progress, "field 'progressBar'", LinearLayout.class);
		progressBarView = view;
		// Each click is forwarded with the clicked view so the activity can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.OnClickListener(clickedView);
			}
		});
		// findRequiredViewAsType fails at bind time if the id is missing from the layout or the
		// view has another type.
		target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.confirm_pay_btn, "field 'confirmPayBtn' and method 'OnClickListener'");
		target.confirmPayBtn = Utils.castView(view, R.id.confirm_pay_btn, "field 'confirmPayBtn'", Button.class);
		confirmPayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.OnClickListener(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		WalletPayActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.walletTotalMoney = null;
		target.billMoney = null;
		target.walletLeftMoney = null;
		target.progressBar = null;
		target.progressView = null;
		target.confirmPayBtn = null;

		// The listeners are removed through the saved views, because the activity's fields were
		// nulled just above.
		progressBarView.setOnClickListener(null);
		progressBarView = null;
		confirmPayView.setOnClickListener(null);
		confirmPayView = null;
	}
}
