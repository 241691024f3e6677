/*
 * Has the same paged fields as RecommendParam plus ClassifyIdx. ClassifyType is an int here rather
 * than a long. The fields are set only and read by reflection.
 */
package com.raltetix.news.zunyirb.newparam;

public class TuiJianParam {
	private int NewspaperIdx;
	private int IsFound;
	private int PageIndex;
	private int PageSize;
	private int ClassifyType;
	private int ClassifyIdx;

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
	public void setClassifyType(int classifyType) {
		ClassifyType = classifyType;
	}
	public void setClassifyIdx(int classifyIdx) {
		ClassifyIdx = classifyIdx;
	}
}
