/*
 * Holds filter and paging values for listing a user's submissions: group id "2414", city and
 * classify 0, type value 3, 15 rows per page, and put and checked flags. A token is also stored;
 * it stays null until setToken is called.
 */
package com.raltetix.news.zunyirb.yintan.param;

public class MySubmitParam {

	private String newspapergroupIdx = "2414";
	private int cityId = 0;
	private int classifyId=0;
	/**
	 * isPut and isChecked start at 0 because they are not initialized, so an unset filter is sent
	 * as 0.
	 */
	private int isPut;
	private int isChecked;
	private int typeValue = 3;
	/**
	 * pageIndex likewise starts at 0 unless the caller sets it.
	 */
	private int pageIndex;//页码
	private int pageSize=15;//条数
	/**
	 * Unlike the int fields, token has no default and is null until set.
	 */
	private String token;

	public String getNewspapergroupIdx() {
		return newspapergroupIdx;
	}

	public void setNewspapergroupIdx(String newspapergroupIdx) {
		this.newspapergroupIdx = newspapergroupIdx;
	}

	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}
	public int getIsPut() {
		return isPut;
	}
	public void setIsPut(int isPut) {
		this.isPut = isPut;
	}
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
	public int getTypeValue() {
		return typeValue;
	}
	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
