/*
 * Write-only paged request; its fields stay 0 or null unless set.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 城市活动列表请求
 */
public class CityTaskParam {
	private int NewsPaperGroupId;
	private String Type;
	/**
	 * This request uses PageIndex where CollectNewParam and CommodityParam use Page, so the paging
	 * key names differ by request.
	 */
	private int PageIndex;
	private int PageSize;
	private String t;

	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setT(String t) {
		this.t = t;
	}
}
