/*
 * Holds paging values for a leader list request: page index, page size (15 by default), newspaper
 * group id ("2414" by default) and classify id, read and written through plain getters and
 * setters.
 */
package com.raltetix.news.zunyirb.yintan.param;

public class LeaderParam {

	/**
	 * Starts at 0 and ClassifyId at 0 until a caller sets them.
	 */
	private int PageIndex;
	private int PageSize = 15;
	private String NewspaperGroupId = "2414";
	private long ClassifyId;

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getNewspaperGroupId() {
		return NewspaperGroupId;
	}

	public void setNewspaperGroupId(String newspaperGroupId) {
		NewspaperGroupId = newspaperGroupId;
	}

	public long getClassifyId() {
		return ClassifyId;
	}

	public void setClassifyId(long classifyId) {
		ClassifyId = classifyId;
	}

}
