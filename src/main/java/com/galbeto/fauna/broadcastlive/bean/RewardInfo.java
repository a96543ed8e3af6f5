package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class RewardInfo implements Serializable {
    public Long id;  // id
    public String rewardName;  // 打赏名称
    /**
     * dispPrice is the text shown and price the actual amount. number and displaySecond are boxed
     * and can be null.
     */
    public String dispPrice;  // 显示打赏金额
    public BigDecimal price;  // 打赏实际金额
    public String img;  // 图片
    public Long userId;  // 打赏用户id
    public String userNickName;  // 打赏用户昵称
    public String userPhoto;  // 打赏用户头像
    public String paymentRecordKey;  // 支付记录id
    public Integer number;  // 打赏数量
    public Integer displaySecond;  // 显示秒数
}
