/*
 * A write-only request holding a volunteer activity index and the session token; neither value can
 * be read back here.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

public class GetSeekHelpParam {
	private int VolunteerActivityIdx;
	private String Token;

	public void setVolunteerActivityIdx(int volunteerActivityIdx) {
		VolunteerActivityIdx = volunteerActivityIdx;
	}
	public void setToken(String token) {
		Token = token;
	}
}
