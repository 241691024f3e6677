/*
 * Write-only paged request whose key NewspaperGroupIdx differs in spelling from NewsPaperGroupId
 * in CityTaskParam.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 积分商品列表请求
 */
public class CommodityParam {
	private int NewspaperGroupIdx;
	private int Page;
	private int PageSize;

	public void setNewspaperGroupIdx(int newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
