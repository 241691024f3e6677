/*
 * Holds the Code and Message of a like request, read-only.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 点赞结果
 */
public class StarResult {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
}
