/*
 * Collects a top-up amount and trims it to two decimal places while typing. On the next-step
 * button it checks that the amount is present and not zero, then opens the online pay screen with
 * the amount as totalFee and the wallet top-up value as pageFrom.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.order.OrderOnlinePayActivity;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

import java.math.BigDecimal;

/**
 * 钱包充值
 */
public class WalletTopUpActivity extends BaseActivity {

	@BindView(R.id.input_money_text)
	EditText inputMoneyText;


	@Override
	protected int getLayoutId() {
		return R.layout.wallet_top_up_activity;
	}

	@OnClick({R.id.next_step_btn})
	void OnClickListener(View view) {
		switch (view.getId()) {
			case R.id.next_step_btn:
				String money = String.valueOf(inputMoneyText.getText().toString());
				// A leading dot is padded, so the amount sent reads "0.5" rather than ".5".
				if (money.startsWith(".")) {
					money = "0" + money;
				}
				//未输入金额时提示输入金额
				if (TextUtils.isEmpty(money)) {
					String msg = "请输入充值金额";
					showToast(msg);
					//充值金额是0，提示大于0元
				} else if (new BigDecimal(money).compareTo(new BigDecimal(0)) == 0) {
					String msg = "充值金额需大于0";
					showToast(msg);
				} else {
					goToOnlinePay(money);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		//监听输入框，小数点后最多保留两位
		inputMoneyText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String inputText = editable.toString();
				String dot = ".";
				int dotIndex = inputText.indexOf(dot);
				if (dotIndex < 0) {
					return;
				}
				// Counts the digits after the dot. Example: "12.345" has its dot at index 2 and
				// three digits after it, so the character at index 5 is removed, leaving "12.34".
				if ((inputText.length() - dotIndex - 1) > 2) {
					// Each delete fires this watcher again, so a longer pasted tail is trimmed one
					// character at a time until two digits remain.
					editable.delete(dotIndex + 3, dotIndex + 4);
				}
			}
		});

		DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
	}

	@Override
	protected void onLeftLayoutClick() {
		ActivityUtilKt.finishActivity(this, true);
	}

	@Override
	protected void onRetryClick() {
		ActivityUtilKt.finishActivity(this, true);
	}

	private void goToOnlinePay(String money) {
		//跳转充值页面
		Bundle bundle = new Bundle();
		//充值标识，不使用新卡支付
		bundle.putBoolean("useNewCardPay", false);
		// totalFee carries the string exactly as checked, including any "0" prefix added in
		// OnClickListener.
		bundle.putString("totalFee", money);
		//充值来源
		bundle.putString("pageFrom", Constants.Companion.getPageFromWalletTopUp());
		// The pay screen is opened for a result with request code 0.
		ActivityUtilKt.startActivityForResult(this, OrderOnlinePayActivity.class, bundle, 0);
	}
}
