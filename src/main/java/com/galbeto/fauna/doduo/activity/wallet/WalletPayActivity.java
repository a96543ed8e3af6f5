/*
 * Shows a wallet payment screen: on start it shows the bill amount from the walletPayParam extra,
 * fetches the account balance, shows the balance minus the bill, and disables the confirm button
 * when that difference is negative. Pressing confirm sends walletPayParam to the wallet pay call.
 * A true result finishes the screen with RESULT_OK, or with the top-up success code and a toast
 * when the coinTopUp extra was true. The two overlays are separate: progressView covers the
 * balance load and progressBar covers the payment. A pay-finish result code coming back from a
 * child screen is passed straight up to this screen's caller.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.WalletAccountInfo;
import com.galbeto.fauna.doduo.api.entity.WalletPayParam;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.util.MsgUtil;
import com.galbeto.fauna.util.NumberUtil;

import java.math.BigDecimal;

/**
 * 钱包付款
 */
public class WalletPayActivity extends BaseActivity {
	@BindView(R.id.wallet_total_money)
	TextView walletTotalMoney;

	@BindView(R.id.bill_money)
	TextView billMoney;

	@BindView(R.id.wallet_left_money)
	TextView walletLeftMoney;

	@BindView(com.easemob.chat.R.id.progress)
	LinearLayout progressBar;

	@BindView(R.id.progressView)
	LinearLayout progressView;


	@BindView(R.id.confirm_pay_btn)
	Button confirmPayBtn;

	@Extra
	Boolean isLottery;

	@Extra
	WalletPayParam walletPayParam;

	/**
	 * Read from the coinTopUp intent extra in initView and used to choose which result code a
	 * successful payment returns. It is null until initView runs, so it must not be unboxed before
	 * then.
	 */
	private Boolean hasRechargeResult;

	@Override
	protected int getLayoutId() {
		return R.layout.wallet_pay_activity;
	}

	@OnClick({R.id.confirm_pay_btn, com.easemob.chat.R.id.progress})
	void OnClickListener(View view) {
		// Only the confirm button acts; a click on the progress overlay reaches default and does
		// nothing.
		switch (view.getId()) {
			case R.id.confirm_pay_btn:
				//确认付款
				submitPayment();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pay-finished code from any screen started here closes this one too, and the same code
		// goes on to this screen's caller.
		if (resultCode == Constants.Companion.getPayFinishResultCode()) {
			setResult(Constants.Companion.getPayFinishResultCode());
			finish();
		}
	}

	/**
	 * 确认付款
	 */
	private void submitPayment() {
		// With no walletPayParam extra, pressing confirm sends no request and shows nothing.
		if (walletPayParam != null) {
			progressBar.setVisibility(View.VISIBLE);
			Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).
					walletPay(walletPayParam), new SimpleObserver<Result<Boolean>>(this) {

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					progressBar.setVisibility(View.GONE);
					ULog.Companion.debug(e.getMessage());
					MsgUtil.netErrorDialog(WalletPayActivity.this.context, getResources().getString(R.string.network_error_string));
				}

				@Override
				public void onNext(Object o) {
					super.onNext(o);
					Result<Boolean> result = (Result<Boolean>) o;
					// All three must hold: the call succeeded, data is present, and data is true.
					// A success flag with false or null data shows the server's error message
					// instead.
					if (result.getSuccess() && result.getData() != null && result.getData()) {
						if (!hasRechargeResult) {
							//钱包付款成功
							setResult(Activity.RESULT_OK);
							ActivityUtilKt.finishActivity(WalletPayActivity.this, true);
						} else {
							//充值成功
							String text = "充值成功";
							WalletPayActivity.this.showToast(text);
							setResult(Constants.Companion.getTopUpSuccessResultCode());
							ActivityUtilKt.finishActivity(WalletPayActivity.this, true);
						}
					} else {
						MsgUtil.netErrorDialog(WalletPayActivity.this.context, result.getErrorMsg());
					}
					// Hides the overlay on every onNext path, including the path that shows the
					// error dialog.
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	protected void onRetryClick() {
		ActivityUtilKt.finishActivity(this, true);
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		// Defaults to false when the extra is absent, so an ordinary payment returns RESULT_OK.
		hasRechargeResult = getIntent().getBooleanExtra("coinTopUp", false);

		if (walletPayParam != null && !TextUtils.isEmpty(walletPayParam.amount)) {
			billMoney.setText(walletPayParam.amount);
		}
		progressView.setVisibility(View.VISIBLE);

		// The balance load runs apart from the bill display above, so the bill amount is shown
		// even if this request fails.
		Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).
				getWalletAccountInfo(), new SimpleObserver<Result<WalletAccountInfo>>(WalletPayActivity.this) {

			@Override
			public void onError(Throwable e) {
				// Only hides the overlay: the balance fields keep their layout text and the
				// confirm button stays enabled.
				ULog.Companion.debug(e.getMessage());
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onNext(Object o) {
				Result<WalletAccountInfo> result = (Result<WalletAccountInfo>) o;
				if (result.getSuccess()) {
					if (result.getData() != null) {
						WalletAccountInfo walletAccountInfo = result.getData();
						if (!TextUtils.isEmpty(walletAccountInfo.allAvailableAmountStr)) {
							walletTotalMoney.setText(walletAccountInfo.allAvailableAmountStr);

							BigDecimal money = null;

							//计算剩余余额
							if (walletPayParam != null) {
								// Example: a balance of 100.00 and a bill of 30.50 give 69.50. A
								// balance of 20 and a bill of 30.50 give -10.50, which disables
								// the button below.
								money = new BigDecimal(walletAccountInfo.allAvailableAmountStr);
								money = money.subtract(new BigDecimal(walletPayParam.amount));
							}
							// money stays null when there is no walletPayParam, and that null is
							// what goes to transformMoney.
							walletLeftMoney.setText(NumberUtil.transformMoney(money));

							//余额不足
							if (money != null && money.compareTo(new BigDecimal(0)) == -1) {
								confirmPayBtn.setEnabled(false);
							}
						}
					}
				} else {
					MsgUtil.netErrorDialog(WalletPayActivity.this.context, result.getErrorMsg());
				}
				progressView.setVisibility(View.GONE);
			}
		});

		DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
	}

	@Override
	protected void onLeftLayoutClick() {
		ActivityUtilKt.finishActivity(this, true);
	}
}
