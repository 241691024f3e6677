/*
 * Request parameters for signing up to an activity. They are set field by field through setters
 * and never read back in this class, so what gets sent is the raw fields.
 */
package com.raltetix.news.zunyirb.data;

/**
 * Signing up for an activity.
 */
public class SignUpIdParam {
    private int NewsPaperGroupId;
    private int Activity_Idx;
    /**
     * Count is taken as given; nothing here checks that it is positive.
     */
    private int Count;
    private String UserName;
    private String PhoneNum;
    private String LeaveWord;
    /**
     * Gender is an int here, while GetUserInfoResult keeps sex as a boolean, so the two are not
     * interchangeable.
     */
    private int Gender;

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }

    public void setActivity_Idx(int activity_Idx) {
        Activity_Idx = activity_Idx;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public void setLeaveWord(String leaveWord) {
        LeaveWord = leaveWord;
    }

    public void setGender(int gender) {
        Gender = gender;
    }
}
