/*
 * Carries two fixed strings, RentCode "2414" and OperationType "2", readable through getters but
 * with no setters.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取更新时间参数
 */

public class GetLastUpdateTimeParam {
    private String RentCode = "2414";


    private String OperationType = "2";

    public String getOperationType() {
        return OperationType;
    }

    public String getRentCode() {
        return RentCode;
    }
}
