/*
 * Carries one fixed value, JSON set to "TRUE", which has a getter but no setter.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取城市列表参数
 */

public class GetCityListParam {
    private String JSON = "TRUE";

    public String getJSON() {
        return JSON;
    }
}
