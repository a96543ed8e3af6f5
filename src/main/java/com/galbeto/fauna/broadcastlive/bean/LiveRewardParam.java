/*
 * Holds the parameters of a live reward: its id, the live room id, a count and an amount.
 */
package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class LiveRewardParam implements Serializable {
    public Long liveRewardId;  // 打赏id
    public String liveRoomId;  // 直播间id
    public Integer number;  // 打赏数量
    public BigDecimal amount;  // 打赏金额
}
