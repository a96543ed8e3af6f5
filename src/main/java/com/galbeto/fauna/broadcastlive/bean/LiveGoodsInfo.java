/*
 * Links a goods item to a live room, with its sort index for the live stream and its goods type.
 */
package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;

/**
 * 直播商品实体类
 */
public class LiveGoodsInfo implements Serializable {
    public Long liveRoomId;  // 直播间Id
    public Integer orderIdx;  // 推直播排序
    public String goodsType;  // 商品类型
    public LiveGoodsView spuView;  // 商品
}
