/*
 * Carries request parameters: a newspaper group index, a type value and a session token, each with
 * a plain getter and setter.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.common.AppContents;

public class TimeStampParam {
	private int NewspaperGroupIdx;
	private String TypeValue;
	/**
	 * Filled once at each construction from the current user's session id; a later session change
	 * reaches this object only through setToken.
	 */
	private String Token = AppContents.getUserInfo().getSessionId();

	public int getNewspaperGroupIdx() {
		return NewspaperGroupIdx;
	}

	public void setNewspaperGroupIdx(int newspaperGroupIdx) {
		this.NewspaperGroupIdx = newspaperGroupIdx;
	}

	public String getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(String typeValue) {
		this.TypeValue = typeValue;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		this.Token = token;
	}

}
