/*
 * Shows the top-up success screen and loads the arrival, interest-start and first interest payout
 * dates from the wallet service, on start and on each retry. hasLoadError and updateLoadingState
 * decide whether the error panel shows. A thrown network failure offers closing the page, while a
 * failure reported by the server offers reloading, and the error button tells the two apart by its
 * current label. Navigation offers a path back to the main page and a path back to the wallet,
 * which finishes stacked activities except MainActivity before opening the wallet screen.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.MainActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.InterestDateInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.util.ActivityStack;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

/**
 * 充值成功页面
 */
public class WalletTopUpSuccessActivity extends BaseActivity {

	@BindView(R.id.receive_money_time)
	TextView receiveMoneyTime;

	@BindView(R.id.start_interest_time)
	TextView startInterestTime;

	@BindView(R.id.interest_receive_time)
	TextView interestReceiveTime;

	@BindView(R.id.loading_error_view)
	LinearLayout loadingErrorView;
	@BindView(R.id.loading_error_img)
	ImageView loadingErrorImg;
	@BindView(R.id.loading_error_msg_text)
	TextView loadingErrorMsgText;
	@BindView(R.id.loading_error_btn)
	Button loadingErrorBtn;

	@BindView(R.id.progressView)
	LinearLayout progressView;

	//是否请求失败
	private boolean hasLoadError = false;


	@Override
	protected int getLayoutId() {
		return R.layout.wallet_top_up_success_activity;
	}

	@OnClick({R.id.back_main_page_btn, R.id.back_wallet_btn, R.id.loading_error_btn, 2131296951})
	void OnClickListener(View view) {
		switch (view.getId()) {
			case R.id.back_main_page_btn:
				//返回首页
				closeToMainPage();
				break;

			case R.id.back_wallet_btn:
				//返回钱包
				backToWallet();
				break;
			case R.id.loading_error_btn:
				// The button's label is the only record of which failure happened, so
				// loadInterestDates must keep setting these same string resources.
				if (TextUtils.equals(getResources().getString(R.string.loading_again_string), loadingErrorBtn.getText().toString())) {
					loadInterestDates();
				} else if (TextUtils.equals(getResources().getString(R.string.close_page_string), loadingErrorBtn.getText().toString())) {
					closePage();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onLeftLayoutClick() {
		closePage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the wallet screen and still passes the event on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToWallet();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRetryClick() {
		// Retry simply reruns the date load, which shows the spinner again.
		loadInterestDates();
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		// The title-bar arrow goes to closeToMainPage, whereas onLeftLayoutClick only calls
		// closePage.
		getTitleBar().setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeToMainPage();
			}
		});
		DoduoCommonUtil.getInstance().setStatusBarColor(this, null);

		loadInterestDates();
	}

	/**
	 * 返回首页
	 */
	private void closeToMainPage() {
		// closePage runs first, and then this activity is finished explicitly.
		closePage();
		ActivityUtilKt.finishActivity(this, true);
	}

	/**
	 * 返回钱包
	 */
	private void backToWallet() {
		// MainActivity is matched by its simple class name when the stack is cleared, before the
		// wallet screen is opened.
		ActivityStack.Companion.getInstance().finishAllExcept(MainActivity.class.getSimpleName());
		ActivityUtilKt.startActivity(this, WalletInformationActivity.class, null, false);
	}

	private void updateLoadingState() {
		// Hides the spinner after both success and failure, then shows or hides the error panel
		// from hasLoadError.
		if (progressView.getVisibility() == View.VISIBLE) {
			progressView.setVisibility(View.GONE);
		}

		if (hasLoadError) {
			loadingErrorView.setVisibility(View.VISIBLE);
		} else {
			loadingErrorView.setVisibility(View.GONE);
		}
	}


	/**
	 * 加载到账/起息/领息日  等  信息
	 */
	private void loadInterestDates() {
		progressView.setVisibility(View.VISIBLE);

		Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).
				getInterestDateInfo(), new SimpleObserver<Result<InterestDateInfo>>(WalletTopUpSuccessActivity.this) {

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// A thrown error is treated as a network problem: the panel gets the network icon
				// and a close-page button instead of a reload.
				hasLoadError = true;
				loadingErrorMsgText.setText(getResources().getString(R.string.network_error_string));
				loadingErrorImg.setImageResource(R.drawable.ico_network);
				loadingErrorBtn.setText(getResources().getString(R.string.close_page_string));
				updateLoadingState();
			}

			@Override
			public void onNext(Object o) {
				super.onNext(o);
				Result<InterestDateInfo> result = (Result<InterestDateInfo>) o;
				if (result.getSuccess()) {
					// Clears an earlier failure, so a successful retry hides the error panel.
					hasLoadError = false;

					if (result.getData() != null) {
						InterestDateInfo interestDateInfo = result.getData();
						// Each date is set only when it is non-empty, so a missing date keeps
						// whatever the view already shows.
						if (!TextUtils.isEmpty(interestDateInfo.depositDateStr)) {
							receiveMoneyTime.setText(interestDateInfo.depositDateStr);
						}
						if (!TextUtils.isEmpty(interestDateInfo.interestsStartDateStr)) {
							startInterestTime.setText(interestDateInfo.interestsStartDateStr);
						}
						if (!TextUtils.isEmpty(interestDateInfo.firstInterestRevenueDateStr)) {
							interestReceiveTime.setText(interestDateInfo.firstInterestRevenueDateStr);
						}
					}
				} else {

					// A failure reported by the server shows its message and offers a reload,
					// which the error button recognises by this label.
					hasLoadError = true;
					loadingErrorMsgText.setText(result.getErrorMsg());
					loadingErrorImg.setImageResource(R.drawable.ico_error);
					loadingErrorBtn.setText(getResources().getString(R.string.loading_again_string));
				}
				updateLoadingState();
			}
		});
	}
}
