/*
 * Carries an Nid and a t value for a service request; Nid is null and t is "" until set.
 */
package com.raltetix.news.zunyirb.yintan.param;

public class YingtanServiceParam {
    private String Nid;
    private String t = "";

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid ;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
