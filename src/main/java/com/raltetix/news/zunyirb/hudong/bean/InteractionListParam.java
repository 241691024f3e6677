/*
 * Write-only request holder for a paged list: callers fill it through setters, and nothing here
 * reads the fields back.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 报料/消息列表请求
 */
public class InteractionListParam {
	private String AuthorizationCode;
	private String MsgReadStatus;
	/**
	 * PageIndex and PageSize stay 0 unless set, and the setters accept any int, negatives
	 * included.
	 */
	private int PageIndex;
	private int PageSize;
	private String Token;

	public void setAuthorizationCode(String authorizationCode) {
		AuthorizationCode = authorizationCode;
	}
	public void setMsgReadStatus(String msgReadStatus) {
		MsgReadStatus = msgReadStatus;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setToken(String token) {
		Token = token;
	}
}
