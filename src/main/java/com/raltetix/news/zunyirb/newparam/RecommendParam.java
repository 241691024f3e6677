/*
 * Paged request values keyed by a newspaper index and a classify type. The fields are set only, so
 * reflection reads them under their exact capitalized names.
 */
package com.raltetix.news.zunyirb.newparam;

public class RecommendParam {
	private int NewspaperIdx;
	private int IsFound;
	private int PageIndex;
	private int PageSize;
	/**
	 * This is a long here, while TuiJianParam holds it as an int.
	 */
	private long ClassifyType;

	public void setNewspaperIdx(int newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}
	public void setIsFound(int isFound) {
		IsFound = isFound;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setClassifyType(long classifyType) {
		ClassifyType = classifyType;
	}
}
