/*
 * Request body with a group id, SubId and paging, set only through setters; NewsPaperCodeIdx is a
 * long here but an int in GetDpListParam.
 */
package com.raltetix.news.zunyirb.tcparam;

public class TeSmailparam {
	private long NewsPaperCodeIdx;
	private int SubId;
	private int Page;
	private int PageSize;

	public void setNewsPaperCodeIdx(long newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public void setSubId(int subId) {
		SubId = subId;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
