/*
 * One car brand tied to a user, carried by brand id and name inside BuyerStoreInfo's StoreFixCarVO
 * list.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class StoreFixCarVO implements Serializable {
    /**
     * 保有量id不传
     */
    public Long id;
    /**
     * userId
     */
    public Long userId;
    /**
     * 车型id
     */
    public Long carBrandId;
    /**
     * 车型名称
     */
    public String carBrandName;
}
