/*
 * Holds the request values for a submission to an interactive topic, as plain fields with getters
 * and setters that store what they are given. RentCode starts as "2414", and every other field
 * starts as null or 0, so any value left unset keeps that default.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 互动专题提交参数
 */

public class InteractiveSubmitParam {

    /**
     * Has no default, unlike RentCode, so it stays 0 until setOperationType is called.
     */
    private int OperationType;

    /**
     * Unlike RentCode in GetLastUpdateTimeParam and GetServiceColumnParam, this RentCode has a
     * setter and can be replaced.
     */
    private String RentCode = "2414";
    private String Title;
    private String LogInName;
    private String Comment;
    private int AccountType;
    private String UserName;
    private String UserTel;
    private String LastUpdatePromgram;
    /**
     * Held as a single string rather than a list; the class stores it as given and does not parse
     * it.
     */
    private String JsonDataListPhotoDraft;
    /**
     * SID and Token are stored as given, with no check on their form or length.
     */
    private String SID;
    private String Token;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int OperationType) {
        this.OperationType = OperationType;
    }

    public String getRentCode() {
        return RentCode;
    }

    public void setRentCode(String rentCode) {
        RentCode = rentCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getLogInName() {
        return LogInName;
    }

    public void setLogInName(String LogInName) {
        this.LogInName = LogInName;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int AccountType) {
        this.AccountType = AccountType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String UserTel) {
        this.UserTel = UserTel;
    }

    public String getLastUpdatePromgram() {
        return LastUpdatePromgram;
    }

    public void setLastUpdatePromgram(String LastUpdatePromgram) {
        this.LastUpdatePromgram = LastUpdatePromgram;
    }

    public String getJsonDataListPhotoDraft() {
        return JsonDataListPhotoDraft;
    }

    public void setJsonDataListPhotoDraft(String JsonDataListPhotoDraft) {
        this.JsonDataListPhotoDraft = JsonDataListPhotoDraft;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }


}
