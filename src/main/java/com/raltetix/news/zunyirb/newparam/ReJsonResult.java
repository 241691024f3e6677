/*
 * Reply holding a code and a message. There are no setters, so only reflection fills them.
 */
package com.raltetix.news.zunyirb.newparam;

public class ReJsonResult {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
}
