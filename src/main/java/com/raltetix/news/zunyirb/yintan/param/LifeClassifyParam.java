/*
 * Holds the values for a classify menu request: group code "2414", menu type 3, city 0 and
 * isHiddenUrl 1 by default. Each can be changed through a plain getter and setter.
 */
package com.raltetix.news.zunyirb.yintan.param;

public class LifeClassifyParam {
	private String NewsPaperCodeIdx = "2414";
	private int MenuTypeInClassify = 3;
	/**
	 * cityID and isHiddenUrl are kept as ints rather than booleans, so callers set 0 or 1 values
	 * directly.
	 */
	private int cityID = 0;
	private int isHiddenUrl = 1;

	public int getIsHiddenUrl() {
		return isHiddenUrl;
	}

	public void setIsHiddenUrl(int isHiddenUrl) {
		this.isHiddenUrl = isHiddenUrl;
	}

	public int getMenuTypeInClassify() {
		return MenuTypeInClassify;
	}

	public void setMenuTypeInClassify(int menuTypeInClassify) {
		MenuTypeInClassify = menuTypeInClassify;
	}

	public String getNewsPaperCodeIdx() {
		return NewsPaperCodeIdx;
	}

	public void setNewsPaperCodeIdx(String newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

}
