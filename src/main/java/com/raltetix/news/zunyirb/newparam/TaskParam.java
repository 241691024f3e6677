/*
 * Request values of phone, code, password, device key and group index, all strings. That includes
 * NewsPaperGroupIdx, which RegistParam holds as an int. The fields are set only.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 注册请求 (手机号与短信验证码)
 */
public class TaskParam {
	private String Phone;
	private String Code;
	private String Password;
	private String DeviceKey;
	private String NewsPaperGroupIdx;

	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		NewsPaperGroupIdx = newsPaperGroupIdx;
	}
}
