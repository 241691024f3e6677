/*
 * Request values of a newspaper code index, a menu type and a city id. Unlike SortParam it has no
 * paging fields.
 */
package com.raltetix.news.zunyirb.newparam;

public class SortNearParam {
	private int NewsPaperCodeIdx;
	private int MenuTypeInClassify;
	private int CityID;

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public void setMenuTypeInClassify(int menuTypeInClassify) {
		MenuTypeInClassify = menuTypeInClassify;
	}
	public void setCityID(int cityID) {
		CityID = cityID;
	}
}
