/*
 * Write-only paged request; NewsPaperCodeIdx, Page and PageSize are ints that stay 0 unless set,
 * and no setter checks its input.
 */
package com.raltetix.news.zunyirb.newparam;

public class LinkhotParam {
	private int NewsPaperCodeIdx;
	private int Page;
	private int PageSize;
	private String t;

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setT(String t) {
		this.t = t;
	}
}
