/*
 * Pairs a path string with an int photo type; neither is validated here, and photoType reads 0
 * until set.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 图片入参封装
 */

public class PhotoParam {
    private String path;
    private int photoType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }
}
