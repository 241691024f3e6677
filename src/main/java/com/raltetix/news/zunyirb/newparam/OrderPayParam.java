/*
 * Carries an order id, token and newspaper group id for a payment request; the group id is a
 * String here, unlike the int used in HotParam and NiChengParam, so callers must convert it.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 订单支付入参
 */

public class OrderPayParam {

    private int OrderId;
    private String Token;
    private String NewsPaperGroupId;

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(String newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }
}
