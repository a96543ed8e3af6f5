package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 直播商品实体类
 */

public class LiveGoodsView implements Serializable {
    /**
     * Sent as spuId when opening goods detail or requesting a replay.
     */
    public Long id;  // ID
    public Long goodsId;
    public String goodsName;  // 商品名称
    public Long catId;  // 类目ID
    public String goodsSn;  // 货号
    public Long brandId;  // 商品品牌ID
    public Long storeId;  // 商家
    public String unit;  // 计量单位
    public Integer isOnSale;  // 上下架状态
    public BigDecimal alipayDiscount;  // 支付宝支付折扣
    public Integer skuNum;  // skuNum
    public String verCode;  // 数据版本号
    public String visitNum;  // 商品访问量
    public String saleVolume;  // 商品销量
    public String visitNumPos;  // 商品的访问量位置
    public java.math.BigDecimal goodsPrice;  // 商品最低价格
    public java.math.BigDecimal wechatpayDiscount;  // 微信支付折扣
    public java.math.BigDecimal unionpayDiscount;  // 银联支付折扣
    public Long totalSendNum;  // 累积送的优惠券数
    /**
     * The adapter treats only the value "hot" as a hot goods item.
     */
    public String goodsType;  // 商品类型
    public Boolean payDiscount;  // 是否有支付折扣（true代表有）
    public String packUnit;  // 包装单位
    /**
     * packNum, like and likeCount are primitives and read 0 or false when absent.
     */
    public int packNum;  // 包装数量
    public Integer buyMin;  // 商品起购数量
    public Integer buyStep;  // 商品步进数量
    public Long goodsNumber;  // 商品库存数量
    //商品默认头图
    public String spuImg;
    public boolean like;
    // 是商品含冷喘 含胰岛素 标签
    public String carPart;
    // 是否含有 非常用药
    public String commonPart;
    // 商品能否进行实时答疑
    public String showExplain;
    public String storeType;
    // 商品点赞数
    public long likeCount;
}
