/*
 * Binds WalletSettingActivity's progress field and routes debounced clicks on the card manager
 * entry to its OnClickListener. unbind clears both and throws IllegalStateException if it is
 * called twice.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easemob.chat.R;

public class WalletSettingActivity_ViewBinding implements Unbinder {
	private WalletSettingActivity target;

	private View cardManagerView;

	@UiThread
	public WalletSettingActivity_ViewBinding(WalletSettingActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public WalletSettingActivity_ViewBinding(final WalletSettingActivity target, View source) {
		this.target = target;

		// The two ids resolve through different R classes: the progress id through the R imported
		// here, and the card entry id through the app's own fully qualified R.
		target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LinearLayout.class);
		View view;
		// The card entry has no field in the activity, so only its View is kept here, for removing
		// the listener in unbind.
		view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.card_manager_container, "method 'OnClickListener'");
		cardManagerView = view;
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
		WalletSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.progress = null;

		cardManagerView.setOnClickListener(null);
		cardManagerView = null;
	}
}
