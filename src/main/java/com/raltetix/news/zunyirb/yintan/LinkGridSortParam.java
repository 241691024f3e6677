/*
 * Plain holder for four request values, Nid, TypeValue, Pid and a Token string, read and written
 * only through its getters and setters, with no checks on any value.
 */
package com.raltetix.news.zunyirb.yintan;

public class LinkGridSortParam {

    private int Nid;
    private int TypeValue;
    private int Pid;
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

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

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

}
