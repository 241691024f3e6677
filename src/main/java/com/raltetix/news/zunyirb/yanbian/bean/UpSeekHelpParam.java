/*
 * A write-only help request with the same fields as GetSeekHelpBean's Data plus Content, so
 * details read from there can be copied across and the request text added.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

/**
 * 提交求助
 */
public class UpSeekHelpParam {
	private String ApplyName;
	private int Sex;
	private int Age;
	private String IDNumber;
	private String Address;
	private String Tel;
	/**
	 * The only field with no counterpart in GetSeekHelpBean.
	 */
	private String Content;
	private String Phone;

	public void setApplyName(String applyName) {
		ApplyName = applyName;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public void setAge(int age) {
		Age = age;
	}
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
}
