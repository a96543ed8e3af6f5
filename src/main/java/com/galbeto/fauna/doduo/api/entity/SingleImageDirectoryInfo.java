package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

/**
 * 包含单个目录下的所有图片
 */
public class SingleImageDirectoryInfo implements Serializable {

    /**
     * 图片存放的目录
     */
    public String directoryPath;
    /**
     * 存放的图片对象的集合
     */
    public ImageDirectoryInfo images;
}
