/*
 * One live reward record. A user sends a counted reward at a unit price, and the record keeps the
 * sender's coin balance after the trade. Amounts are BigDecimal, each beside a display string.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class LiveRewardRecordInfo implements Serializable {
    public Long id;
    public Long userId;
    /**
     * 主播用户id
     */
    public Long fromUserId;
    /**
     * 操作对象
     */
    public String recordKey;
    /**
     * 操作数额
     */
    public BigDecimal tradeAmount;
    /**
     * 单价
     */
    public BigDecimal tradePrice;
    /**
     * 时间
     */
    public String gmtCreate;

    /**
     * Display strings that pair with the BigDecimal fields fromCoinBalanceAmount, tradePrice and
     * tradeAmount.
     */
    public String dispFromCoinBalanceAmount;
    public String dispTradePrice;
    public String dispTradeAmount;
    /**
     * 交易详情
     */
    public String tradeType;
    /**
     * 交易数量
     */
    public Integer tradeNumber;
    /**
     * 交易原因
     */
    public String tradeReasonType;
    /**
     * Id of the reward item; rewardName below holds its name.
     */
    public Long rewardId;
    /**
     * 商品名称
     */
    public String rewardName;
    /**
     * 交易后余额
     */
    public BigDecimal fromCoinBalanceAmount;
    /**
     * 显示交易区分
     */
    public String dispTradeReasonType;

    /**
     * Nickname shown for the anchor, kept next to the fromUserId field.
     */
    public String anchorNickName;
}
