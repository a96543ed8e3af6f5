package com.galbeto.fauna.doduo.activity.order;

import android.text.TextUtils;
import android.widget.TextView;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.WalletTopUpSuccessActivity;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;

/**
 * 在线支付: shows totalFee to be paid through the payment gateway (outside the app). Confirming
 * gives the caller RESULT_OK; a wallet top-up ("pageFrom" walletTopUp) goes on to the top-up
 * success page, other callers just get back.
 */
public class OrderOnlinePayActivity extends BaseActivity {

    @Extra
    String totalFee;

    @Extra
    String pageFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.order_online_pay_activity;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.pay_amount_text)).setText(getResString(R.string.money_with_yuan, totalFee));
        findViewById(R.id.confirm_pay_btn).setOnClickListener(v -> onPaid());
    }

    private void onPaid() {
        setResult(RESULT_OK);
        if (TextUtils.equals(pageFrom, Constants.Companion.getPageFromWalletTopUp())) {
            ActivityUtilKt.startActivityTo(this, WalletTopUpSuccessActivity.class, null, true);
        } else {
            ActivityUtilKt.finishActivity(this, true);
        }
    }
}
