/*
 * Carries a check of a third-party platform login: the newspaper group id, the device key, the
 * platform name, and that platform's access token and open id. Unlike ActionParam and
 * FacilityParam, it has no default group id, so the caller must pass it to the constructor with
 * the other four strings, in parameter order.
 */
package com.raltetix.news.zunyirb.net.data;

public class CheckThreePlatParam {
	
 
	 private String NewsPaperGroupId;
	 private String DeviceKey;
	 private String Platform;
	 private String AccessToken;
	 private String OpenId;
	 
	 public CheckThreePlatParam(String newsPaperGroupId, String deviceKey,
			String platform, String accessToken, String openId) {
		super();
		NewsPaperGroupId = newsPaperGroupId;
		DeviceKey = deviceKey;
		Platform = platform;
		AccessToken = accessToken;
		OpenId = openId;
	}
	public String getNewsPaperGroupId() {
		return NewsPaperGroupId;
	}
	public void setNewsPaperGroupId(String newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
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
