/*
 * Request body with a collection type and index plus token, user id and device key; it has only
 * setters, so fields never set stay 0 or null.
 */
package com.raltetix.news.zunyirb.tcparam;

public class MyCollectJsonParam {
	private int TypeValue;
	private int TypeIndex;
	private String Token;
	private int UserIdx;
	private String DeviceKey;

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}
	public void setTypeIndex(int typeIndex) {
		TypeIndex = typeIndex;
	}
	public void setToken(String token) {
		Token = token;
	}
	public void setUserIdx(int userIdx) {
		UserIdx = userIdx;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
}
