/*
 * Carries the same type value, Nid and t as LinkSortParam, but t has no initializer, so getT
 * returns null until setT is called.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 生活分类入参
 */


public class ServiceSortParam {
    private int TypeValue;
    private int Nid;
    private String t ;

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
