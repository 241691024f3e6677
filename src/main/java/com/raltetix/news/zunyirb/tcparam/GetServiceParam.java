/*
 * Request body with a group id, a city, a menu type and a field t. It has only setters, so its
 * values can be read only by reflection.
 */
package com.raltetix.news.zunyirb.tcparam;

/**
 * 淘城首页请求 (api/Merchant/Index)
 */
public class GetServiceParam {
	private long NewsPaperCodeIdx;
	private int CityID;
	private int MenuTypeInClassify;
	/**
	 * Lowercase unlike the other fields, so whatever key is derived from field names stays
	 * lowercase.
	 */
	private String t;

	public void setNewsPaperCodeIdx(long newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public void setCityID(int cityID) {
		CityID = cityID;
	}
	public void setMenuTypeInClassify(int menuTypeInClassify) {
		MenuTypeInClassify = menuTypeInClassify;
	}
	public void setT(String t) {
		this.t = t;
	}
}
