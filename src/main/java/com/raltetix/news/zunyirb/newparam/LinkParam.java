/*
 * Write-only paged request of five ints and one String; its fields stay 0 or null unless set.
 */
package com.raltetix.news.zunyirb.newparam;

public class LinkParam {
	private int NewspaperIdx;
	private int ClassifyIdx;
	private int ClassifyType;
	/**
	 * Paging uses PageIndex here, as in CityTaskParam, while LinkhotParam uses Page.
	 */
	private int PageIndex;
	private int PageSize;
	private String t;

	public void setNewspaperIdx(int newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}
	public void setClassifyIdx(int classifyIdx) {
		ClassifyIdx = classifyIdx;
	}
	public void setClassifyType(int classifyType) {
		ClassifyType = classifyType;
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
