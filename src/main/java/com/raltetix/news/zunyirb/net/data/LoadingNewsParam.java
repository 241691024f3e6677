/*
 * Holds the request values RentCode and OperationType with getters and setters. Neither has a
 * default, so RentCode is null and OperationType is 0 until set.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 爆料头条参数
 */

public class LoadingNewsParam {

    private String RentCode;
    private int OperationType;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public String getRentCode() {
        return RentCode;
    }

    public void setRentCode(String rentCode) {
        RentCode = rentCode;
    }
}
