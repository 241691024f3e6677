/*
 * Carries a feedback submission: the user id and token, a phone number, the feedback text and the
 * newspaper group id. The group id starts as the same string as in the other parameter classes,
 * while every other field is null until set.
 */
package com.raltetix.news.zunyirb.net.data;

public class FeedbackParam
{
	private String Uid;
	private String Token; //用户令牌
	private String MobilePhone;//用户手机号
	private String Detail; //反馈信息
	private String NewspaperGroupIdx = "2414";
	
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getNewspaperGroupIdx() {
		return NewspaperGroupIdx;
	}
	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
	
	
}
