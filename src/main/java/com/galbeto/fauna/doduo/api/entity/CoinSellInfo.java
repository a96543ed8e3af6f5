/*
 * One coin recharge offer. It holds the amount as an Integer and the price as a BigDecimal, each
 * paired with a ready-made display string.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class CoinSellInfo implements Serializable {
    public Long id;
    /**
     * 充值金额
     */
    public Integer rechargeAmount;
    /**
     * 显示充值金额
     */
    public String dispRechargeAmount;
    /**
     * 价格
     */
    public BigDecimal price;
    /**
     * 显示售价
     */
    public String dispPrice;
}
