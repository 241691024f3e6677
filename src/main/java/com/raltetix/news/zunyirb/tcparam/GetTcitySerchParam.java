/*
 * Request body with only a group id and paging, written through setters; fields never set stay 0.
 */
package com.raltetix.news.zunyirb.tcparam;

public class GetTcitySerchParam {
	private int NewsPaperCodeIdx;
	private int Page;
	private int PageSize;

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
