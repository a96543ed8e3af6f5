/*
 * Binds WalletTopUpActivity's amount field and routes debounced next-step clicks to its
 * OnClickListener. unbind nulls the field, detaches the listener, and throws IllegalStateException
 * on a second call.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class WalletTopUpActivity_ViewBinding implements Unbinder {
	private WalletTopUpActivity target;

	private View nextStepView;

	@UiThread
	public WalletTopUpActivity_ViewBinding(WalletTopUpActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public WalletTopUpActivity_ViewBinding(final WalletTopUpActivity target, View source) {
		this.target = target;

		// Binding fails at once if input_money_text is missing from the layout or is not an
		// EditText.
		target.inputMoneyText = Utils.findRequiredViewAsType(source, R.id.input_money_text, "field 'inputMoneyText'", EditText.class);
		View view;
		// The button has no field in the activity; its View is kept only so unbind can detach the
		// listener.
		view = Utils.findRequiredView(source, R.id.next_step_btn, "method 'OnClickListener'");
		nextStepView = view;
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
		WalletTopUpActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.inputMoneyText = null;

		nextStepView.setOnClickListener(null);
		nextStepView = null;
	}
}
