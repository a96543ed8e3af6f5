/*
 * Holds a user's coin account: its id, its owner, a numeric balance and the balance's display
 * text.
 */
package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;

public class CoinAccountInfo implements Serializable {
    public Long id;
    public Long userId;  // 用户id
    public Integer amount;  // 账户余额
    public String dispAmount;  // 显示余额
}
