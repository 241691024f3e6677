/*
 * Request body with a group id, GrapType and paging. The group field is NewspaperGroupIdx here,
 * not NewsPaperCodeIdx as in the other params, so its key differs.
 */
package com.raltetix.news.zunyirb.tcparam;

public class QiangCityParam {
	private int NewspaperGroupIdx;
	private int GrapType;
	private int Page;
	private int PageSize;

	public void setNewspaperGroupIdx(int newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
	public void setGrapType(int grapType) {
		GrapType = grapType;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
