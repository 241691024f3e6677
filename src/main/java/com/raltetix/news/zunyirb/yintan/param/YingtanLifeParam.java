/*
 * Holds the values of one life-service list or search request. It has setters only, so its fields
 * are read solely by whatever serializes it, and their capitalised names are kept as they stand.
 */
package com.raltetix.news.zunyirb.yintan.param;

/**
 * 生活服务列表/搜索请求
 */
public class YingtanLifeParam {
	private int CityId;
	private int ClassifyId;
	private String KeyWords;
	private int PageIndex;
	private String t;
	private String Token;

	public void setCityId(int cityId) {
		CityId = cityId;
	}
	public void setClassifyId(int classifyId) {
		ClassifyId = classifyId;
	}
	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setT(String t) {
		this.t = t;
	}
	public void setToken(String token) {
		Token = token;
	}
}
