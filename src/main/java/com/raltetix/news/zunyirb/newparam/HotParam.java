/*
 * Carries two int request values, a newspaper group id and a hot count; both read 0 until set, and
 * neither is range-checked.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 热门评论入参
 */
public class HotParam {
    private int NewsPaperGroupId;
    private int HotCount;

    public int getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }

    public int getHotCount() {
        return HotCount;
    }

    public void setHotCount(int hotCount) {
        HotCount = hotCount;
    }
}
