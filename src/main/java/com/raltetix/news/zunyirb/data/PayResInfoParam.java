/*
 * Holds the order id, token and paid flag for a payment result request; the flag is an int rather
 * than a boolean, and its values are not checked here.
 */
package com.raltetix.news.zunyirb.data;

public class PayResInfoParam {
	/**
	 * 订单ID
	 */
	private String OrderId;
	
	/**
	 * 标识
	 */
	private String Token;
	
	/**
	 * 是否支付
	 */
	private int IsPayYet;
	

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getIsPayYet() {
		return IsPayYet;
	}

	public void setIsPayYet(int isPayYet) {
		IsPayYet = isPayYet;
	}
	
	
}
