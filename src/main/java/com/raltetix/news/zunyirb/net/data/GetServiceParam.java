/*
 * Carries one Nid value, which is "2414" until setNid replaces it.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取服务参数
 */

public class GetServiceParam {
    private String Nid = "2414";

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }
}
