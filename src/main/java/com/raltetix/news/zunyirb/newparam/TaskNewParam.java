/*
 * Pairs a token with an invite code. Both are strings, set only and read by reflection.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 填写邀请码
 */
public class TaskNewParam {
	private String Token;
	private String InviteCode;

	public void setToken(String token) {
		Token = token;
	}
	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}
}
