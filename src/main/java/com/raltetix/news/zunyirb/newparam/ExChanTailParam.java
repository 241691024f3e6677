/*
 * Write-only request holding an int OrderIdx and a Token, with setters only.
 */
package com.raltetix.news.zunyirb.newparam;

public class ExChanTailParam {
	private int OrderIdx;
	private String Token;

	public void setOrderIdx(int orderIdx) {
		OrderIdx = orderIdx;
	}
	public void setToken(String token) {
		Token = token;
	}
}
