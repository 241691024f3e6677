/*
 * Write-only paged request of four ints, each 0 until set; unlike most of the param classes here,
 * it has no Token.
 */
package com.raltetix.news.zunyirb.newparam;

public class MoreWebParam {
	private int Type;
	private int Id;
	private int Page;
	private int PageSize;

	public void setType(int type) {
		Type = type;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
