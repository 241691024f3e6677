/*
 * Wraps a single timestamp string, which stays null until setTimeStamp stores one.
 */
package com.raltetix.news.zunyirb.net.data;

public class TimeStatempJsonResult {
	private String TimeStamp;

	public String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
	
}
