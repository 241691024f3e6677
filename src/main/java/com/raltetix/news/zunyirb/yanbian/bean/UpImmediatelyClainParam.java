/*
 * A write-only sign-up request holding the chosen claims plus the applicant's name, sex, age,
 * phone, ID number and company, which match ActivityApplyPersonBean field for field.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

/**
 * 志愿活动报名
 */
public class UpImmediatelyClainParam {
	/**
	 * A single string for all claims, so the caller must join several chosen ids into it.
	 */
	private String ClaimIDs;
	private String ApplyName;
	private int Sex;
	private int Age;
	private String Tel;
	private String IDNumber;
	private String CompanyName;

	public void setClaimIDs(String claimIDs) {
		ClaimIDs = claimIDs;
	}
	public void setApplyName(String applyName) {
		ApplyName = applyName;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public void setAge(int age) {
		Age = age;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
}
