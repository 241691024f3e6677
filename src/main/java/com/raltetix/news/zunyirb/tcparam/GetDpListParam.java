/*
 * Request body for a shop or product list: group id, search key, category, sort Type, position,
 * paging and token. It has only setters, so its private fields can be read only by reflection when
 * serialized.
 */
package com.raltetix.news.zunyirb.tcparam;

/**
 * 店铺/商品列表请求; Type 为排序方式 (Distance, Top, ...)
 */
public class GetDpListParam {
	private int NewsPaperCodeIdx;
	private String Key;
	private int ClassifyID;
	private String Type;
	/**
	 * GPS_X and GPS_Y are Strings, so coordinates must be turned into text before they are set.
	 */
	private String GPS_X;
	private String GPS_Y;
	private int Page;
	private int PageSize;
	private String Token;

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public void setKey(String key) {
		Key = key;
	}
	public void setClassifyID(int classifyID) {
		ClassifyID = classifyID;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setGPS_X(String gPS_X) {
		GPS_X = gPS_X;
	}
	public void setGPS_Y(String gPS_Y) {
		GPS_Y = gPS_Y;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setToken(String token) {
		Token = token;
	}
}
