/*
 * Carries a request to bind a third-party account: the user's Token, an IsBind flag, the Platform
 * name, and that platform's AccessToken and OpenId. The constructor takes all five as strings in
 * that order, and each setter can replace its field later.
 */
package com.raltetix.news.zunyirb.net.data;

public class BindThirdAppParam {

	 private String Token;
	 private String IsBind;
	 private String Platform;
	 private String AccessToken;
	 private String OpenId;
	public BindThirdAppParam(String token, String isBind, String platform,
			String accessToken, String openId) {
		super();
		Token = token;
		IsBind = isBind;
		Platform = platform;
		AccessToken = accessToken;
		OpenId = openId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getIsBind() {
		return IsBind;
	}
	public void setIsBind(String isBind) {
		IsBind = isBind;
	}
	public String getPlatform() {
		return Platform;
	}
	public void setPlatform(String platform) {
		Platform = platform;
	}
	public String getAccessToken() {
		return AccessToken;
	}
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}
	public String getOpenId() {
		return OpenId;
	}
	public void setOpenId(String openId) {
		OpenId = openId;
	}
	 
	 
	
}
