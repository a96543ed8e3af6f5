/*
 * Filter, sort and paging parameters for list queries, sent as one object. Every field is a boxed
 * or reference type, so any field left unset is null. Under Gson's default settings, null fields
 * are left out of the serialized JSON.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询列表时的一些过滤参数
 */
public class PageParam implements Serializable {
    public Long storeId;
    /**
     * Id lists; a null list is distinct from an empty one and is omitted under default Gson
     * settings.
     */
    public List<Long> orderIdList;
    public String searchKey;

    /**
     * Flags and status codes are strings, passed as given without checking against any fixed set.
     */
    public String isSelf;
    public String keyword;
    public String orderStatus;
    public String pointType;

    public Long objId;
    public String sortName;
    public String sortType;
    public String platType;
    public Long categoryId;
    public Long liveRoomId;
    public Long userId;
    public Long commentId;
    public String draftStatus;
    public String origin;
    public String valid;
    public Integer validStatus;
    public String isHot;
    public String navKey;
    public String text;
    public String msgType;
    public List<Integer> catIdList;
    /**
     * 品牌id
     */
    public Integer brandId;
    /**
     * Paging window. Both values are Integer, so a caller may leave either one unset.
     */
    public Integer start;
    public Integer pageSize;

    /**
     * 源关键词
     */
    public String queryString;

    public String isRay;

    /**
     * 结算状态
     */
    public String settlementStatus;

    public Long sectionId;

    /**
     * 返还的积分类型
     */
    public String settlementType;

    /**
     * 账单时间
     */
    public String monthTime;

    public String appName;

    /**
     * 是否为了对接优车商城进行接入资源
     */
    public String commonPart;
    /**
     * 交易类型
     */
    public String tradeType;
    /**
     * 交易状态
     */
    public List<String> statuses;
    /**
     * 商品类
     */
    public String goodsType;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 是否接入优车微卖
     */
    public String saleParam;
}
