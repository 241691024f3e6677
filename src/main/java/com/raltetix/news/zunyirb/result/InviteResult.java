/*
 * Holds a bare status Code and Message, with no payload.
 */
package com.raltetix.news.zunyirb.result;

public class InviteResult {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
}
