/*
 * Request values for a service column query; only ServiceID has a getter and setter, while
 * OperationType stays 1 and RentCode stays "2414".
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取服务栏目参数
 */

public class GetServiceColumnParam {
    private int ServiceID;
    private int OperationType = 1;
    private String RentCode = "2414";

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }
}
