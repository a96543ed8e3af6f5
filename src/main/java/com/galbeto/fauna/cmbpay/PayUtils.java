/*
 * Holds string constants for payment results: a broadcast action name, a key for the result type,
 * and five type values such as order or wallet.
 */
package com.galbeto.fauna.cmbpay;

/**
 * 支付辅助类，提供相关常量
 * 
 */

public class PayUtils {

    /**
     * 支付结果回调
     */
    public final static String PAY_RESULT_BROADCAST = "pay_result_broadcast";
    public final static String PAY_RESULT_TYPE = "pay_result_type";

    public final static String CERTIFICATION = "certification";
    public final static String REPAY = "repay";
    public final static String WALLET = "wallet";
    public final static String ORDER = "order";
    public final static String PARTS = "parts";

}
