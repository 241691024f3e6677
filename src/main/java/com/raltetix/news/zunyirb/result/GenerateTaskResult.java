/*
 * Result of placing a points-store order: Code and Message report the outcome, and Data holds the
 * new order identifier as a string.
 */
package com.raltetix.news.zunyirb.result;

/**
 * 积分商品下单结果
 */
public class GenerateTaskResult {
	private int Code;
	private String Message;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private String Order_Idx;

		public String getOrder_Idx() {
			return Order_Idx;
		}
	}
}
