/*
 * Gathers the values for one collect request: a numeric TypeValue, plus TypeIndex, UserIdx, Token
 * and DeviceKey. TypeIndex and UserIdx are declared as strings, not numbers, so callers must turn
 * numeric ids into text before setting them.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 提交收藏
 */

public class CollectJsonParam {
	private long TypeValue;//	Int	收藏标识	否
	private String TypeIndex;//	Int	操作标识	否
	private String UserIdx;//	Int	用户标识	是
	private String Token;//	String	Token	是
	private String DeviceKey;//	String	设备标识	否

	public long getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(long typeValue) {
		TypeValue = typeValue;
	}

	public String getTypeIndex() {
		return TypeIndex;
	}

	public void setTypeIndex(String typeIndex) {
		TypeIndex = typeIndex;
	}

	public String getUserIdx() {
		return UserIdx;
	}

	public void setUserIdx(String userIdx) {
		UserIdx = userIdx;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getDeviceKey() {
		return DeviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
}
