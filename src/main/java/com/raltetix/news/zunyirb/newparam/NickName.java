/*
 * Carries a single real-name string, null until set, named like the matching field in
 * NiChengParam.
 */
package com.raltetix.news.zunyirb.newparam;

public class NickName {
    private String User_RealName;

    public String getUser_RealName() {
        return User_RealName;
    }

    public void setUser_RealName(String user_RealName) {
        User_RealName = user_RealName;
    }
}
