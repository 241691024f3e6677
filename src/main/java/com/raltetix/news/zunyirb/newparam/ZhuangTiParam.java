/*
 * Paged request values for one subject id within a newspaper index. The fields have setters only,
 * so reflection reads them.
 */
package com.raltetix.news.zunyirb.newparam;

public class ZhuangTiParam {
	private int NewspaperIdx;
	private int SubjectId;
	private int PageIndex;
	private int PageSize;

	public void setNewspaperIdx(int newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}
	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
