/*
 * Request parameters holding an int SPId and a Token, each with a getter and setter.
 */
package com.raltetix.news.zunyirb.tcparam;

public class DingdanIdParam {
	private int SPId;
	private String Token;
	public int getSPId() {
		return SPId;
	}
	public void setSPId(int sPId) {
		SPId = sPId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
}
