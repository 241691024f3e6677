/*
 * Holds a Code and Message with an Integral count, flat with no Data wrapper.
 */
package com.raltetix.news.zunyirb.result;

public class UserInResult {
	private int Code;
	private String Message;
	private int Integral;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public int getIntegral() {
		return Integral;
	}
}
