/*
 * Holds a paged list response: a token, a status code and message, and a Data block. The Data
 * block carries the total record count, the page count and the items of one page as Needhelpbean
 * entries. It has only getters and setters, with no checks or defaults, so any field not set stays
 * null or 0.
 */
package com.raltetix.news.zunyirb.yanbian;

import java.util.List;

public class NeedHelp {
    private String Token;
    private int Code;
    private String Message;
    /**
     * The field shares its name with the inner class Data; Java keeps type and variable names
     * apart, so the declaration compiles.
     */
    private Data Data;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }
    /**
     * Non-static inner class, so each instance needs an enclosing NeedHelp object.
     */
    public class Data {
        private int RecordsetCount;
        private int AllPage;
        /**
         * Items of a single page; RecordsetCount and AllPage describe the whole result, not just
         * this list.
         */
        private List<Needhelpbean> Data;


        public int getRecordsetCount() {
            return RecordsetCount;
        }

        public void setRecordsetCount(int RecordsetCount) {
            this.RecordsetCount = RecordsetCount;
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int AllPage) {
            this.AllPage = AllPage;
        }

        public List<Needhelpbean> getData() {
            return Data;
        }

        public void setData(List<Needhelpbean> Data) {
            this.Data = Data;
        }
    }

    /**
     * One item: an int id plus title, image source, time, status, type and url, all held as
     * strings.
     */
    public class Needhelpbean {
        private int Idx;
        private String Title;
        private String ImageSrc;
        private String ActivityTime;
        private String Status;
        private String ActivityType;
        private String Url;

        public String getActivityType() {
            return ActivityType;
        }

        public void setActivityType(String activityType) {
            ActivityType = activityType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int Idx) {
            this.Idx = Idx;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getImageSrc() {
            return ImageSrc;
        }

        public void setImageSrc(String ImageSrc) {
            this.ImageSrc = ImageSrc;
        }

        public String getActivityTime() {
            return ActivityTime;
        }

        public void setActivityTime(String ActivityTime) {
            this.ActivityTime = ActivityTime;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }
    }
}
