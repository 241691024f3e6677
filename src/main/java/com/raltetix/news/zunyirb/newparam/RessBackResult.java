/*
 * Holds a reply's code and message. There are no setters, so only reflection fills these fields.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 收货地址增删改的结果
 */
public class RessBackResult {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
}
