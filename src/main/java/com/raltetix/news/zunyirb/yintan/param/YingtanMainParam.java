/*
 * Holds the values for a main-list request: group "2414", top classify ids as one string, page
 * number, 15 per page, a token and a t value. Each is exposed through a plain getter and setter.
 */
package com.raltetix.news.zunyirb.yintan.param;

public class YingtanMainParam {

	private String NewsPaperGroupIdx="2414";
	/**
	 * TopClassifyIds is null until set, while Token and t start as empty strings, so only this
	 * field can be null by default.
	 */
	private String TopClassifyIds;
	/**
	 * Page starts at 0 unless the caller sets it.
	 */
	private int Page;
	//返回大小
	private int PageSize=15;
	private String Token="";
	private String t = "";

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getTopClassifyIds() {
		return TopClassifyIds;
	}

	public void setTopClassifyIds(String topClassifyIds) {
		TopClassifyIds = topClassifyIds;
	}

	public String getNewsPaperGroupIdx() {
		return NewsPaperGroupIdx;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		NewsPaperGroupIdx = newsPaperGroupIdx;
	}

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
	
}
