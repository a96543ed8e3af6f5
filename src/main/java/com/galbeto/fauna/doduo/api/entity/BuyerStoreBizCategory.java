/*
 * One business category option, a key and a display value, plus a primitive selected flag.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class BuyerStoreBizCategory implements Serializable {
    /**
     * key
     */
    public String catKey;
    /**
     * 分类
     */
    public String catValue;
    /**
     * 是否选中
     */
    public boolean checked;
}
