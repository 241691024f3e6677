/*
 * Describes one past task as stored values: file references, creation date, contact name and
 * phone, subject, content, status, a video thumbnail address, a file time, a file type, a picture
 * list and a zip file. Status and FileType are plain ints whose meanings are listed beside them,
 * and nothing here checks that a value falls in those ranges.
 */
package com.raltetix.news.zunyirb.newparam;

import java.util.List;

/**
 * 历史任务实体类
 */
public class HistoryBean {


    private String QiniuFile;
    //创建时间
    private String CreateDate;
    //联系人电话
    private String ApplyTel;

    private String Subject;

    private String Content;
    //任务状态  0审核中，1待定，2已记者联系、3采纳、4未采纳
    private int Status;

    //视频缩略图地址
    private String QiniuVideoThumbnailUrl;
    //联系人
    private String ApplyName;

    /**
     * These accessors come before the QiniuFileTime field they use. Java allows this because a
     * method body can refer to a field declared anywhere in the class.
     */
    public int getQiniuFileTime() {
        return QiniuFileTime;
    }

    public void setQiniuFileTime(int qiniuFileTime) {
        QiniuFileTime = qiniuFileTime;
    }

    private int QiniuFileTime;
    //文件类型 1,图片，2，视频，3.zip文件

    private int  FileType;

    private List<String> PictrueList;

    private String ZipFile;

    public String getQiniuVideoThumbnailUrl() {
        return QiniuVideoThumbnailUrl;
    }

    public void setQiniuVideoThumbnailUrl(String qiniuVideoThumbnailUrl) {
        QiniuVideoThumbnailUrl = qiniuVideoThumbnailUrl;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public String getZipFile() {
        return ZipFile;
    }

    public void setZipFile(String zipFile) {
        ZipFile = zipFile;
    }

    public String getQiniuFile() {
        return QiniuFile;
    }

    public void setQiniuFile(String qiniuFile) {
        QiniuFile = qiniuFile;
    }

    public String getApplyName() {
        return ApplyName;
    }

    public void setApplyName(String applyName) {
        ApplyName = applyName;
    }

    public String getApplyTel() {
        return ApplyTel;
    }

    public void setApplyTel(String applyTel) {
        ApplyTel = applyTel;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Returns the stored list itself, so changes made through the result are seen by this bean.
     * The setter likewise keeps the caller's list rather than a copy.
     */
    public List<String> getPictrueList() {
        return PictrueList;
    }

    public void setPictrueList(List<String> pictrueList) {
        PictrueList = pictrueList;
    }
}
