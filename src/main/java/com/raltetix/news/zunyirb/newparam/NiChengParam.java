/*
 * Gathers profile fields for an edit request as plain mutable state, including a head image held
 * as a java.io.File. Each accessor only stores or returns its field, so nothing is trimmed,
 * validated or required here; unset strings and the file read null, while Sex and both ids read 0.
 */
package com.raltetix.news.zunyirb.newparam;

import java.io.File;

/**
 * 编辑个人资料
 */

public class NiChengParam {
    /**
     *用户昵称
     User_Name
     用户姓名
     User_RealName
     性别
     Sex
     地址
     User_Addr
     公司
     Company
     职位
     Job
     电话
     Phone
     电子邮箱
     Email
     头像文件
     HeadImage
     邀请码
     UserInviteCode
     报业Id
     NewsPaperGroupId
     新闻组ID
     NewsPaperIdx
     */

    private String  User_Name;
    private String User_RealName;
    /**
     * An int with no allowed values checked; 0 is also what an unset field reads, so an explicit 0
     * cannot be told apart from no value.
     */
    private int Sex;
    private String User_Addr;
    private String Company;
    private String Job;
    private String Phone;
    private String Email;
    /**
     * Holds a File reference only; nothing here opens, reads or checks that the file exists, so
     * the path must still be valid when the file is later read.
     */
    private File HeadImage;
    private String UserInviteCode;
    /**
     * An int here, while OrderPayParam stores NewsPaperGroupId as a String, so values passed
     * between the two need converting.
     */
    private int NewsPaperGroupId;
    private int NewsPaperIdx;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getUser_RealName() {
        return User_RealName;
    }

    public void setUser_RealName(String user_RealName) {
        User_RealName = user_RealName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getUser_Addr() {
        return User_Addr;
    }

    public void setUser_Addr(String user_Addr) {
        User_Addr = user_Addr;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }

    public int getNewsPaperIdx() {
        return NewsPaperIdx;
    }

    public void setNewsPaperIdx(int newsPaperIdx) {
        NewsPaperIdx = newsPaperIdx;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        Job = job;
    }

    public File getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(File headImage) {
        HeadImage = headImage;
    }

    public String getUserInviteCode() {
        return UserInviteCode;
    }

    public void setUserInviteCode(String userInviteCode) {
        UserInviteCode = userInviteCode;
    }
}
