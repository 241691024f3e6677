/*
 * Reply to a follow request: Result tells success, and ZSTRightAdapter shows Message as a toast
 * whether or not Result is true.
 */
package com.raltetix.news.zunyirb.yintan.result;

/**
 * 关注/取消关注的结果
 */
public class FollowResult {
	private boolean Result;
	private String Message;

	public boolean isResult() {
		return Result;
	}
	public String getMessage() {
		return Message;
	}
}
