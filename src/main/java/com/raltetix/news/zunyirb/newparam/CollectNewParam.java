/*
 * Write-only paged request with a Token; TypeValue is an int here, while GetSearchNewsParam takes
 * a String of that name.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 收藏列表请求
 */
public class CollectNewParam {
	private int TypeValue;
	private int Page;
	private int PageSize;
	private String Token;

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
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
