/*
 * Carries a device registration: the user id, the device's unique key and token, its position,
 * screen resolution, phone number, platform name and version, model, and a KeyType.
 * NewspaperGroupIdx starts as the same group id string as in ActionParam and FeedbackParam; every
 * other field is null until set.
 */
package com.raltetix.news.zunyirb.net.data;

public class FacilityParam
{
	private String Uid; //用户编号
	private String Key; //设备唯一标识
	private String DeviceToken; //设备token
	private String GPS; //用户位置信息
	/**
	 * ScreenPoint is one string, so the caller decides how width and height are written into it.
	 */
	private String ScreenPoint;//屏幕分辨率
	private String NewspaperGroupIdx = "2414";
	private String telNumber;//手机号码
	private String Mobileplat; //移动设备平台名称
	private String osVer; //移动设备平台版本
	private String MobileType; //设备型号
	/**
	 * KeyType has no default, so it stays null unless set.
	 */
	private String KeyType;
	
	public String getKeyType() {
		return KeyType;
	}
	public void setKeyType(String keyType) {
		KeyType = keyType;
	}
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
	public String getTelNumber() {
		return telNumber;
	}
	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}
	public String getMobileplat() {
		return Mobileplat;
	}
	public void setMobileplat(String mobileplat) {
		Mobileplat = mobileplat;
	}
	public String getOsVer() {
		return osVer;
	}
	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
	public String getGPS() {
		return GPS;
	}
	public void setGPS(String gPS) {
		GPS = gPS;
	}
	public String getScreenPoint() {
		return ScreenPoint;
	}
	public void setScreenPoint(String screenPoint) {
		ScreenPoint = screenPoint;
	}
	public String getNewspaperGroupIdx() {
		return NewspaperGroupIdx;
	}
	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
	public String getMobileType() {
		return MobileType;
	}
	public void setMobileType(String mobileType) {
		MobileType = mobileType;
	}
	 
	 
}
