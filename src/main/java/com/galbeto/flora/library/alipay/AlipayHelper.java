/*
 * Starts an Alipay payment on a new thread and reports the outcome as a broadcast. pay2 passes the
 * order string to PayTask, reads the status through PayResult, maps it to "0", "1" or "2" and
 * sends it under the alipayResult extra, limited to the calling app's package; callers must
 * register a receiver for ACTION_ALIPAY_RESULT.
 */
package com.galbeto.flora.library.alipay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * description：支付宝
 */

public class AlipayHelper {

    public static final String ACTION_ALIPAY_RESULT = "alipay_result";

    /**
     * 支付成功
     */
    private static final String RESULT_SUCCESS = "0";
    /**
     * 结果待确认
     */
    private static final String RESULT_PENDING = "1";
    /**
     * 支付失败
     */
    private static final String RESULT_FAILURE = "2";

    public static void pay2(final String orderInfo, final Activity activity) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The pay call blocks until the user finishes paying, so it must stay off the main
                // thread.
                String result = alipay.pay(orderInfo, true);

                PayResult payResult = new PayResult(result);

                // 支付状态码
                String alipayResult = payResult.getResultStatus();

                Intent intent = new Intent();
                intent.setAction(ACTION_ALIPAY_RESULT);
                intent.setPackage(activity.getPackageName());
                // Only 9000 counts as success and 8000 as pending; any other status, including
                // null, is reported as failure.
                if (TextUtils.equals(alipayResult, "9000")) {
                    // 支付成功
                    intent.putExtra("alipayResult", RESULT_SUCCESS);
                } else if (TextUtils.equals(alipayResult, "8000")) {
                    // 结果待确认
                    intent.putExtra("alipayResult", RESULT_PENDING);
                } else {
                    intent.putExtra("alipayResult", RESULT_FAILURE);
                }
                activity.sendBroadcast(intent);
            }
        };

        // 在后台线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
