/*
 * Write-only upload request that bundles the text fields, an optional media key with its type and
 * duration, and files to send. The setters store what they get without checks, and the class has
 * no getters.
 */
package com.raltetix.news.zunyirb.net.data;

import java.io.File;

/**
 * A tip-off (or avatar) upload: the text fields, the attached photos or a Qiniu media key.
 */
public class ApplyParam {
    private String Nid;
    private String Uid;
    private String UserName;
    private String Tel;
    private String Subject;
    private String Detail;
    private String Address;
    private String ZipCode;
    /**
     * QiniuFileKey, QiniuFileType and QiniuFileTime together describe one media item; the two ints
     * stay 0 unless set.
     */
    private String QiniuFileKey;
    /** 2 video, 4 audio */
    private int QiniuFileType;
    /** length of the audio in seconds */
    private int QiniuFileTime;
    /**
     * setPictures keeps the array it is given, not a copy, so changing that array afterwards
     * changes what this param holds.
     */
    private File[] Pictures;
    /**
     * ZipFile, like Pictures, holds java.io.File handles that name paths, not the file contents.
     */
    private File ZipFile;

    public void setNid(String nid) {
        Nid = nid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public void setQiniuFileKey(String qiniuFileKey) {
        QiniuFileKey = qiniuFileKey;
    }

    public void setQiniuFileType(int qiniuFileType) {
        QiniuFileType = qiniuFileType;
    }

    public void setQiniuFileTime(int qiniuFileTime) {
        QiniuFileTime = qiniuFileTime;
    }

    public void setPictures(File[] pictures) {
        Pictures = pictures;
    }

    public void setZipFile(File zipFile) {
        ZipFile = zipFile;
    }
}
