/*
 * A read-only shop entry with the same four fields as FavoriteInfo, which stores what this class
 * only reads.
 */
package com.raltetix.news.zunyirb.data;

/**
 * A square (shop) entry.
 */
public class SquareInfo {
    private long Idx;
    private String Title;
    private String Detail;
    private String Image;

    public long getIdx() {
        return Idx;
    }

    public String getTitle() {
        return Title;
    }

    public String getDetail() {
        return Detail;
    }

    public String getImage() {
        return Image;
    }
}
