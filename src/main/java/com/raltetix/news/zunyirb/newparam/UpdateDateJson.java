/*
 * Reply with one int time stamp, filled by reflection. It is 0 until then.
 */
package com.raltetix.news.zunyirb.newparam;

public class UpdateDateJson {
	private int TimeStamp;

	public int getTimeStamp() {
		return TimeStamp;
	}
}
