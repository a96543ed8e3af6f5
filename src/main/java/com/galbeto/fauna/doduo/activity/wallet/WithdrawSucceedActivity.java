/*
 * Shows the result after a withdrawal. The tip line names the card's number and bank from the
 * bankName and cardNo extras, with both highlighted, and a request to the wallet service fills in
 * the interest start date and receive time. initView binds the views first, then starts that
 * request and builds the tip. The wallet-information button, the title bar's left layout and the
 * back key all call openWalletInformation, while the main-page button calls backToMainPage.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.MainActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityStack;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.util.DateUtils;

import java.util.Date;

public class WithdrawSucceedActivity extends BaseActivity {
  @BindView(R.id.tip_info_text)
  TextView tipInfoText;
  @BindView(R.id.start_interest_time)
  TextView startInterestTime;
  @BindView(R.id.interest_receive_time)
  TextView interestReceiveTime;
  @BindView(R.id.back_wallet_btn)
  TextView backWalletBtn;
  @BindView(R.id.back_main_page_btn)
  TextView backMainPageBtn;
  @BindView(R.id.progressView)
  LinearLayout progressView;
  @BindView(R.id.date_container)
  LinearLayout dateContainer;
  @BindView(R.id.tip_info_container)
  LinearLayout tipInfoContainer;

  @Extra
  String bankName;
  @Extra
  String cardNo;

  /**
   * Asks ActivityStack to finish every tracked activity except the one whose simple name is
   * MainActivity, then starts WalletInformationActivity.
   */
  private void openWalletInformation ( ) {
    ActivityStack.Companion.getInstance ( ).finishAllExcept( MainActivity.class.getSimpleName() );
    ActivityUtilKt.startActivityTo(this, WalletInformationActivity.class, null, false);
  }

  private void loadWithdrawResult() {
    // The progress view stays up until the request fails or returns, and both paths hide it again.
    progressView.setVisibility ( View.VISIBLE );
    Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna",null).getInterestReceiveTime(), new SimpleObserver<Result>(this){
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        dateContainer.setVisibility ( View.GONE );
        progressView.setVisibility ( View.GONE );
      }

      @Override
      public void onResult(Result result) {
        super.onResult(result);
        // Both the success flag and non-null data are needed, otherwise the date rows stay hidden.
        if (result.getSuccess ( ) && result.getData() != null) {
          dateContainer.setVisibility ( View.VISIBLE );
          // The start date is the device's current date formatted as year-month-day, while the
          // receive time is whatever the result's data prints as.
          startInterestTime.setText ( DateUtils.convertDateToYMD (  new Date() ));
          interestReceiveTime.setText ( result.getData (  ).toString (  ) );
        } else {
          dateContainer.setVisibility ( View.GONE );
        }
        progressView.setVisibility ( View.GONE );
      }
    });

  }

  @OnClick({R.id.back_wallet_btn, R.id.back_main_page_btn})
  void OnClickListnener (View view) {
    switch (view.getId ()) {
      case R.id.back_wallet_btn:
        openWalletInformation ();
        break;
      case R.id.back_main_page_btn:
        backToMainPage ();
        break;
    }
  }


  @Override
  protected void initView() {
    // This has to run before loadWithdrawResult, which reaches progressView and dateContainer
    // through the bound fields.
    ButterKnife.bind(this);
    getTitleBar().setLeftLayoutClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openWalletInformation ();
      }
    });
    loadWithdrawResult (  );
    // TextUtils.isEmpty treats null and "" alike, so either extra being missing hides the whole
    // tip line.
    if(TextUtils.isEmpty(bankName) || TextUtils.isEmpty(cardNo)) {
      tipInfoContainer.setVisibility(View.GONE);
    } else {
      tipInfoText.setText("提现至您尾号为 " + cardNo + " 的" + bankName + "卡中");
      SpannableStringBuilder spannableString = new SpannableStringBuilder(tipInfoText.getText());
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_2));
      // the card number follows the 8-character prefix, the bank name follows " 的"
      int cardNoEnd = 8 + cardNo.length();
      int bankNameStart = cardNoEnd + 2;
      // For example, cardNo "6789" with a four-character bank name gives cardNoEnd 12 and
      // bankNameStart 14, so the spans cover indices 7 to 11 (the space and the digits) and 14 to
      // 17. Each range needs its own span object, because setting an already-attached span again
      // only moves it.
      spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_2)), 7, cardNoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(colorSpan, bankNameStart, bankNameStart + bankName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tipInfoText.setText(spannableString);
    }
    DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.with_draw_succeed_activity_layout;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
      // The back result code is set before the wallet screen opens, and super still receives the
      // key afterwards.
      setResult(Constants.Companion.getBackResultCode());
      openWalletInformation();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onLeftLayoutClick() {
    ActivityUtilKt.finishActivity(this, true);
  }
}
