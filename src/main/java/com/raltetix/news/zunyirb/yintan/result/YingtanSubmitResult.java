/*
 * Reply of a submit request: a numeric Code and a Message for the user.
 */
package com.raltetix.news.zunyirb.yintan.result;

public class YingtanSubmitResult {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
}
