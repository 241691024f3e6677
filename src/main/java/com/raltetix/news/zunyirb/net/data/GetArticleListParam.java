/*
 * Holds the request values for an article list query as plain fields with getters and setters. A
 * caller fills it in and the values are read back through the getters. Nothing is checked or
 * derived, so every setter stores its argument as given.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取文章列表信息参数
 */

public class GetArticleListParam {
    private String t;
    private int IsFound;
    private long ClassifyType;
    private int Type;
    /**
     * Starts as "2414" rather than null, so a request built without calling setNewspaperIdx still
     * carries this value.
     */
    private String NewspaperIdx="2414";
    /**
     * Starts at -1, unlike the other numeric fields, which stay 0 until set.
     */
    private long ClassifyIdx = -1;
    /**
     * PageIndex and PageSize start at 0 and have no range check.
     */
    private int PageIndex;
    private int PageSize;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public int getIsFound() {
        return IsFound;
    }

    public void setIsFound(int isFound) {
        IsFound = isFound;
    }

    public long getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(long classifyType) {
        ClassifyType = classifyType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getNewspaperIdx() {
        return NewspaperIdx;
    }

    public void setNewspaperIdx(String newspaperIdx) {
        NewspaperIdx = newspaperIdx;
    }

    public long getClassifyIdx() {
        return ClassifyIdx;
    }

    public void setClassifyIdx(long classifyIdx) {
        ClassifyIdx = classifyIdx;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
