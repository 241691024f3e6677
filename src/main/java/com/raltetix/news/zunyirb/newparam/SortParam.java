/*
 * Paged request values filtered by newspaper code index, city and classify id. The fields are set
 * only, so their exact names are what reflection sees.
 */
package com.raltetix.news.zunyirb.newparam;

public class SortParam {
	private int NewspaperCodeIdx;
	private int CityID;
	private int ClassifyId;
	private int Page;
	private int PageSize;

	public void setNewspaperCodeIdx(int newspaperCodeIdx) {
		NewspaperCodeIdx = newspaperCodeIdx;
	}
	public void setCityID(int cityID) {
		CityID = cityID;
	}
	public void setClassifyId(int classifyId) {
		ClassifyId = classifyId;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
