/*
 * Holds the three values sent to ask for a prepay: payment way, token and order id, all strings
 * stored unchanged and null until set.
 */
package com.raltetix.news.zunyirb.data;

public class PrepayParam {
	
	/**
	 * 支付方式
	 */
	private String PayWay;
	
	/**
	 * 标识
	 */
	private String Token;

	/**
	 * 	 订单编号
	 */
	private String OrderID;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getPayWay() {
		return PayWay;
	}

	public void setPayWay(String payWay) {
		PayWay = payWay;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
	
	
}
