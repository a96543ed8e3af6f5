/*
 * Buyer store profile as Gson maps it from JSON. It holds identity and chat ids, contact details,
 * and a region chain given by both name and id down to street level. It also holds coordinates and
 * nested lists of photos, business categories and car brands.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.util.List;

public class BuyerStoreInfo implements Serializable {
    /**
     * 保有量id不传
     */
    public Long id;
    /**
     * store id
     */
    public Long storeId;
    /**
     * userId
     */
    public Long userId;
    /**
     * 昵称
     */
    public String storeNickName;
    /**
     * 聊天环信的唯一标识
     */
    public String imUsername;
    /**
     * 贩车类型
     */
    public String storeType;
    /**
     * 是否有数字营业执照
     * 有:1
     * 无:0
     */
    public String storeLicense;
    /**
     * 门店类型
     */
    public String storeTypeName;
    /**
     * 服务信息
     */
    public String serviceDesc;
    /**
     * 优车认证等级
     * 1:优车认证
     * 2:优车推荐
     */
    public Integer certLevel;
    public String storePhoto;
    /**
     * 品类一级分类
     */
    public String levelOneType;
    /**
     * 门店占比
     */
    public String storeArea;
    /**
     * 用户图像
     */
    public String userPhoto;
    /**
     * 门店名称
     */
    public String buyerStoreName;
    /**
     * A photo field separate from storePhoto and userPhoto; Gson fills each one from its own JSON
     * key.
     */
    public String buyerStorePhoto;
    /**
     * 采购商名称
     */
    public String buyerContactName;
    /**
     * 采购商电话
     */
    public String buyerContactPhone;
    /**
     * 采购商手机
     */
    public String buyerContactMobile;
    /**
     * 微信
     */
    public String buyerWechat;
    /**
     * 1000家、100家、20家
     */
    public String storeChain;
    /**
     * 隶属一级的省份名字
     */
    public String buyerStoreProvinceName;
    /**
     * 隶属一级的城市名字
     */
    public String buyerStoreCityName;
    /**
     * 隶属一级的区县名字
     */
    public String buyerStoreDistrictName;
    /**
     * 隶属一级的街道名字
     */
    public String buyerStoreStreetName;
    /**
     * 门店地址
     */
    public String buyerStoreAddress;
    /**
     * 隶属一级省份ID
     */
    public Long buyerStoreProvinceId;
    /**
     * 隶属一级城市ID
     */
    public Long buyerStoreCityId;
    /**
     * 隶属一级区县ID
     */
    public Long buyerStoreDistrictId;
    /**
     * 隶属一级街道ID
     */
    public Long buyerStoreStreetId;
    /**
     * 纬度
     */
    public Double buyerLat;
    /**
     * 经度
     */
    public Double buyerLon;

    /**
     * 采购商简介
     */
    public String buyerStoreBrief;

    /**
     * Yes/no style flags kept as strings, so whatever the JSON holds passes through without
     * conversion.
     */
    public String isRayLocation;
    public String isOpenNavigation;

    /**
     * 营业时间
     */
    public String businessHours;

    public String storeIncoming;
    public String remark;
    public String storeRating;

    /**
     * 广告类型
     */
    public String adType;

    /**
     * 采购商照片列表
     */
    public List<BuyerStorePicVO> buyerStorePicVOList;

    /**
     * 采购商业态列表
     */
    public List<BuyerStoreBizCategory> buyerStoreBizCategoryList;

    /**
     * Boxed counts stay null when the JSON omits them, unlike the primitive checked flag in
     * BuyerStoreBizCategory, which defaults to false.
     */
    public Integer storeStationNum;
    public Integer storeChainNum;

    /**
     * like is a boxed Boolean, so it has three states: true, false, or null when absent.
     */
    public Long likeCount;
    public Boolean like;

    public Integer distance;

    /**
     * None of the list fields has an initializer, so a missing key leaves the list null rather
     * than empty.
     */
    public List<String> bizCarBrandList;
    public List<String> bizPayList;
    public List<String> storeTypeList;

    /**
     * Nested StoreFixCarVO items, each naming a car brand by id and name.
     */
    public List<StoreFixCarVO> storeFixCarVOList;

}
