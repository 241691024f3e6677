/*
 * A reply holder with a success flag, State, and a Message string.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

public class UpSeekHelpBean {
	private boolean State;
	private String Message;

	public boolean isState() {
		return State;
	}
	public String getMessage() {
		return Message;
	}
}
