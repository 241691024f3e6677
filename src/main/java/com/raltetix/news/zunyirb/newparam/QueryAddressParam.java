/*
 * Request values for a paged query, with a flag limiting it to the default entry. The fields are
 * private and have setters only, so outside code reads them only by reflection, under their exact
 * names.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 收货地址查询
 */
public class QueryAddressParam {
	private boolean IsOnlyDefault;
	private int Page;
	private int PageSize;
	private String Token;

	public void setIsOnlyDefault(boolean isOnlyDefault) {
		IsOnlyDefault = isOnlyDefault;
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
