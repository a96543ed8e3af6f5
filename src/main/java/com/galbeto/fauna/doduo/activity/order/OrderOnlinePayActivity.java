package com.galbeto.fauna.doduo.activity.order;

import android.widget.TextView;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;

/**
 * Stand-in for the online payment (在线支付), a payment gateway outside this app. It shows
 * totalFee and takes no payment: confirming answers unpaid (a message, RESULT_CANCELED to the
 * caller) and opens no success page.
 */
public class OrderOnlinePayActivity extends BaseActivity {

    @Extra
    String totalFee;

    @Override
    protected int getLayoutId() {
        return R.layout.order_online_pay_activity;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.pay_amount_text)).setText(getResString(R.string.money_with_yuan, totalFee));
        findViewById(R.id.confirm_pay_btn).setOnClickListener(v -> onUnpaid());
    }

    private void onUnpaid() {
        showToast("支付未完成");
        setResult(RESULT_CANCELED);
        ActivityUtilKt.finishActivity(this, true);
    }
}
