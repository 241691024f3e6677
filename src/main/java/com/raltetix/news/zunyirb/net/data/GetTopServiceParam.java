/*
 * Carries two fixed values, OperationType 8 and RentCode "2414", with no getters or setters.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取头服务参数
 */

public class GetTopServiceParam {
    private int OperationType = 8;
    private String RentCode = "2414";
}
