/*
 * One entry in a coin account's transaction history. Amounts are kept as BigDecimal next to
 * ready-made display strings. Trade type, reason and creation time are raw strings.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class LiveCoinBillInfo implements Serializable {
    /**
     * Entry id, plus the coin account and user it belongs to.
     */
    public Long id;
    public Long coinAccountId;
    public Long userId;
    /**
     * 操作对象
     */
    public String recordKey;
    /**
     * 交易数额
     */
    public BigDecimal tradeAmount;
    /**
     * 交易时间
     */
    public String gmtCreate;
    /**
     * 交易类
     */
    public String tradeType;
    /**
     * 显示交易类型详情
     */
    public String dispTradeReasonType;
    /**
     * 显示交易数额
     */
    public String dispTradeAmount;
    /**
     * 货币余额数额
     */
    public BigDecimal amount;
    /**
     * 交易原因
     */
    public String tradeReasonType;
    /**
     * 显示货币余额信息
     */
    public String dispAmount;

}
