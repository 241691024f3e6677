/*
 * Mutable parameter object for the name, sex, age, phone, ID number and company name of an
 * applicant. Every accessor simply stores or returns its field without validation, so callers must
 * supply well-formed values themselves.
 */
package com.raltetix.news.zunyirb.yanbian;

public class AddmodifyParam {


    private String ApplyName;
    /**
     * Kept as a plain int with no meaning assigned here; like Age, it stays 0 until set.
     */
    private int Sex;
    private int Age;
    /**
     * Stored as a String rather than a number, so leading zeros and symbols survive exactly as
     * given.
     */
    private String Tel;
    private String IDNumber;
    private String CompanyName;

    public String getApplyName() {
        return ApplyName;
    }

    public void setApplyName(String ApplyName) {
        this.ApplyName = ApplyName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int Age) {
        this.Age = Age;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }


}
