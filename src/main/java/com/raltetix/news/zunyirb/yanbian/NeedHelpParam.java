/*
 * Request parameters for a paged query: type, status and classification filters, page index and
 * size, and an Nid string.
 */
package com.raltetix.news.zunyirb.yanbian;

public class NeedHelpParam {

    /**
     * Type and Status default to -1 and ClassifyId to 0 until a setter changes them; PageIndex and
     * PageSize start at 0, and Nid starts as null.
     */
    private int Type = -1;
    private int PageIndex;
    private int PageSize;
    private String Nid;
    private int Status = -1;
    private int ClassifyId = 0;


    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public String getNid() {
        return Nid;
    }

    public void setNid(String Nid) {
        this.Nid = Nid;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(int classifyId) {
        ClassifyId = classifyId;
    }
}
