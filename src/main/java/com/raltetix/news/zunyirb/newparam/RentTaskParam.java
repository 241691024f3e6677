/*
 * Paged request values scoped to one newspaper group id and carrying a token. The fields are
 * private with setters only, so reflection reads them.
 */
package com.raltetix.news.zunyirb.newparam;

public class RentTaskParam {
	private int NewsPaperGroupId;
	private int PageIndex;
	private int PageSize;
	private String Token;

	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setToken(String token) {
		Token = token;
	}
}
