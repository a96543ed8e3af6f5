/*
 * Represents one image entry with its path, a picked flag, a modification time and its
 * media-library id. It is Serializable, and its public fields are set either by the full
 * constructor or one at a time after the empty one.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

/**
 * 单张图片
 */
public class SingleImageInfo implements Serializable {

    /**
     * 图片路径
     */
    public String path;
    /**
     * 是否已选中
     */
    public boolean isPicked;
    /**
     * 修改时间
     */
    public long date;
    /**
     * 媒体库中的id
     */
    public long id;

    public SingleImageInfo() {
    }

    public SingleImageInfo(String path, boolean isPicked, long date, long id) {
        this.path = path;
        this.isPicked = isPicked;
        this.date = date;
        this.id = id;
    }
}
