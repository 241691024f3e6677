/*
 * Paged request values with a token, the same shape as ShangPinParam. The fields are set only.
 */
package com.raltetix.news.zunyirb.newparam;

public class TalkPararm {
	private int Page;
	private int PageSize;
	private String Token;

	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setToken(String token) {
		Token = token;
	}
}
