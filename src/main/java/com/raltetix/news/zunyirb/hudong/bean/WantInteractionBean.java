/*
 * Holds the Code and Message returned after publishing; it has no setters.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 发布互动/报料的结果
 */
public class WantInteractionBean {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
}
