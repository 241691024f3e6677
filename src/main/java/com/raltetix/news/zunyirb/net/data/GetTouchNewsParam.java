/*
 * Holds the request values Nid, Width and Height, all strings with getters and setters. All three
 * are null until set, since none has a default.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 爆料参数
 */

public class GetTouchNewsParam {
    private String Nid;
    private String Width;
    private String Height;

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }
}
