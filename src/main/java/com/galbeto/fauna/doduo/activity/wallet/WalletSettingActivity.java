/*
 * Shows wallet settings with one entry that opens the bank card list, with items not clickable and
 * the withdraw flag set to "N". If a started screen returns RESULT_OK, hasResult is set. Leaving
 * through the title-bar arrow or the back key then returns RESULT_OK to this screen's caller.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chat.R;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

/**
 * 我的钱包-设置
 */
public class WalletSettingActivity extends BaseActivity {
	@BindView(R.id.progress)
	LinearLayout progress;
	// 是否有结果返回
	private boolean hasResult = false;

	@Override
	protected int getLayoutId() {
		return com.galbeto.fauna.doduo.R.layout.wallet_setting_activity;
	}

	@OnClick({com.galbeto.fauna.doduo.R.id.card_manager_container})
	void OnClickListener(View view) {
		switch (view.getId()) {
			case com.galbeto.fauna.doduo.R.id.card_manager_container:
				Bundle bundle = new Bundle();
				bundle.putBoolean("itemCanClick", false);
				bundle.putString("isToWithdraw", "N");
				// Request code 0 is not checked on return, so any RESULT_OK from a screen started
				// here sets hasResult.
				ActivityUtilKt.startActivityForResult(this, BankListActivity.class, bundle, 0);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onRetryClick() {
		ActivityUtilKt.finishActivity(this, true);
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		// The arrow goes through finishWithResult, which may set RESULT_OK, while
		// onLeftLayoutClick finishes without setting a result.
		getTitleBar().setLeftLayoutClickListener(view -> finishWithResult());

		DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
	}

	@Override
	protected void onLeftLayoutClick() {
		ActivityUtilKt.finishActivity(this, true);
	}

	private void finishWithResult() {
		if (hasResult) {
			setResult(RESULT_OK);
		}
		ActivityUtilKt.finishActivity(this, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts; a cancelled or other result leaves hasResult as it was.
		if (resultCode == RESULT_OK) {
			hasResult = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through the same path as the title-bar arrow, so it reports
		// hasResult the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}
}
