/*
 * Write-only paged request with a TypeValue and a Token; all five fields stay 0 or null until
 * their setters run, and no setter checks its input.
 */
package com.raltetix.news.zunyirb.newparam;

public class LatestCommentParam {
	private int Id;
	private int TypeValue;
	private int Page;
	private int PageSize;
	private String Token;

	public void setId(int id) {
		Id = id;
	}
	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}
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
