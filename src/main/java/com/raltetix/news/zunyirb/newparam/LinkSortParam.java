/*
 * Carries a type value, an Nid and a string t for a request; t starts as an empty string rather
 * than null, so getT returns "" until it is set, unlike ServiceSortParam.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 生活分类入参
 */

public class LinkSortParam {

    private int TypeValue;
    private int Nid;
    private String t = "";

    public int getNid() {
        return Nid;
    }

    public void setNid(int nid) {
        Nid = nid;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
