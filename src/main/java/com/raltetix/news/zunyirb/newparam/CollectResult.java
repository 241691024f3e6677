/*
 * Read-only boolean Result, read through getResult() rather than isResult(), and a Message.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 收藏/取消收藏结果
 */
public class CollectResult {
	private boolean Result;
	private String Message;

	public boolean getResult() {
		return Result;
	}
	public String getMessage() {
		return Message;
	}
}
