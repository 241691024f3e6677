/*
 * Request parameters made of a volunteer activity id and a session token, with plain getters and
 * setters.
 */
package com.raltetix.news.zunyirb.yanbian;

public class VoldetailParam {//志愿详情活动传参
    private   int VolunteerActivityId;
    private   String Token;

    public int getVolunteerActivityId() {
        return VolunteerActivityId;
    }

    public void setVolunteerActivityId(int volunteerActivityId) {
        VolunteerActivityId = volunteerActivityId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
