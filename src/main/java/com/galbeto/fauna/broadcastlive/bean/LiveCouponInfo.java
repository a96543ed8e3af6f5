package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 优惠券实体类
 */

public class LiveCouponInfo implements Serializable {

    /**
     * Serializable, so a whole coupon can be put in a Bundle or Intent.
     */
    public Long id;  // id
    public Long userId;  // 领取人id
    public String pageId;  // 活动id
    public Long couponsId;  // 优惠券id
    public String couponsType;  // 优惠券类型
    public String couponsValueType;  // 优惠券值类型
    /**
     * couponsValue and couponsAmount are separate BigDecimal fields. couponsValueStr holds the
     * value and type together as text.
     */
    public BigDecimal couponsValue;  // 优惠券值
    public String couponsValueTypeName;  // 优惠券值类型名称
    public String couponsName;  // 优惠券名称
    public String couponsDesc;  // 优惠券描述
    public String useStatus;  // 使用状态
    public Long storeCouponsId;  // 门店和优惠券关联id
    public String startTime;  // 开始日期
    public String endTime;  // 结束日期
    public String startTimeStr;  // 开始日期
    public String endTimeStr;  // 结束日期
    public Long storeId;  // 门店编号
    public String origin;  // 来源
    public Integer valid;  // 优惠券有效期
    public String isReceived;  // 是否领取
    public Integer leftNum;  // 剩余数量
    public Integer used;  // 优惠券使用数量
    public BigDecimal couponsAmount;  // 优惠券金额
    public String couponsObjectType;  // 优惠券使用范围类型
    public String couponsStatus;  // 优惠券生效状态标识
    public String couponsUseRule;  // 使用规则
    public String couponsValueStr;  // 优惠值+类型
    public String couponsValueRuleDesc;  // 优惠说明
    public String storeName;  // 门店名称

    // 其他字段
    public boolean isUsed = false;  // 是否已被使用
    public boolean isChose = false;   // 是否被选中
    /**
     * defaultCoupons and couldUse are primitives and read false unless set, while canClick starts
     * true.
     */
    public boolean defaultCoupons;  // 是否默认
    public boolean couldUse;  // 是否能使用
    public boolean canClick = true; // 判断点击操作
}
