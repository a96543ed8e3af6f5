/*
 * One buyer store picture: its id, owner user id, image address, and an Integer flag marking the
 * main picture.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class BuyerStorePicVO implements Serializable {
    /**
     * 隶属于采购商简介的id
     */
    public Long id;
    /**
     * 用户信息
     */
    public Long userId;
    /**
     * 是否是主图
     */
    public Integer isMain;
    /**
     * 图片地址
     */
    public String imgUrl;
}
