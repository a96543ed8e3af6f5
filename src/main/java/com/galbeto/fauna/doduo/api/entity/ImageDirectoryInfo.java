/*
 * Holds a directory's images in insertion order, each starting unpicked, and tracks which are
 * picked. Index-based methods address one entry and throw on an out-of-range position. Path-based
 * methods walk the whole list and change every entry whose path matches ignoring case, so
 * duplicate paths change together.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个目录下的图片及其选中状态. Paths are matched case-insensitively.
 */
public class ImageDirectoryInfo implements Serializable {

    /**
     * getImageInfoList returns this list itself, so callers that change it change this directory.
     */
    private final ArrayList<SingleImageInfo> images = new ArrayList<SingleImageInfo>();

    public void addImage(String path, long date, long id) {
        images.add(new SingleImageInfo(path, false, date, id));
    }

    public ArrayList<SingleImageInfo> getImageInfoList() {
        return images;
    }

    public int getImageCounts() {
        return images.size();
    }

    public String getImagePath(int position) {
        return images.get(position).path;
    }

    public boolean getImagePickOrNot(int position) {
        return images.get(position).isPicked;
    }

    public void toggleSetImage(int position) {
        images.get(position).isPicked = !images.get(position).isPicked;
    }

    /**
     * 切换该路径图片的选中状态
     */
    public void toggleSetImage(String path) {
        // A path that matches no entry leaves every state unchanged.
        for (SingleImageInfo image : images) {
            if (image.path.equalsIgnoreCase(path)) {
                image.isPicked = !image.isPicked;
            }
        }
    }

    public void setImage(String path) {
        setPicked(path, true);
    }

    public void unSetImage(String path) {
        setPicked(path, false);
    }

    /**
     * Unlike toggling, this is idempotent: calling setImage twice still leaves the entry picked.
     */
    private void setPicked(String path, boolean picked) {
        for (SingleImageInfo image : images) {
            if (image.path.equalsIgnoreCase(path)) {
                image.isPicked = picked;
            }
        }
    }
}
