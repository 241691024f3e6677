/*
 * Holds a response envelope with a message, a token, an integer code and one Data record of detail
 * fields. It has plain getters and setters and no logic, so nothing here checks the code or fills
 * in missing fields. Data is a non-static inner class, so a Data instance can only be created
 * through an existing Volunteerdetails. Callers read the record with getData().
 */
package com.raltetix.news.zunyirb.yanbian;

public class Volunteerdetails {

    private String Message;
    /**
     * The field and its type share the name Data; inside this class the setter's assignment
     * resolves to the field, because a field name and a type name are looked up separately.
     */
    private Data Data;
    private String Token;
    /**
     * Defaults to 0 until it is set; no value is treated as success or failure here.
     */
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * Every field is private and exposed only through the accessors below. The booleans start
     * false, the ints start at 0 and the Strings start null.
     */
    public class Data {

        private int Idx;
        private String Title;
        private String TopImageSrc;
        /**
         * The start and end times are kept as strings exactly as they are set; nothing here parses
         * them or checks that the start comes before the end.
         */
        private String StartTime;
        private String EndTime;
        private String Sponsor;
        private String LinkMan;
        private String Tel;
        private int Status;
        private int RequestEndStatus;
        /**
         * Unlike the other fields, nickname and photo begin with a lowercase letter. Their
         * accessors still follow the getNickname and getPhoto pattern.
         */
        private String nickname;
        private String photo;
        private String Detail;
        /**
         * The accessors for the boolean fields drop the Is prefix: IsApply becomes isApply and
         * setApply, IsApplyPerson becomes isApplyPerson and setApplyPerson, and IsCollect becomes
         * isCollect and setCollect.
         */
        private boolean IsApply;
        private boolean IsApplyPerson;
        private String ClassifyName;
        private boolean IsCollect;
        private int ActivityAndApplyPersonStatus;

        public String getClassifyName() {
            return ClassifyName;
        }

        public void setClassifyName(String classifyName) {
            ClassifyName = classifyName;
        }

        public boolean isCollect() {
            return IsCollect;
        }

        public void setCollect(boolean collect) {
            IsCollect = collect;
        }

        public int getActivityAndApplyPersonStatus() {
            return ActivityAndApplyPersonStatus;
        }

        public void setActivityAndApplyPersonStatus(int activityAndApplyPersonStatus) {
            ActivityAndApplyPersonStatus = activityAndApplyPersonStatus;
        }

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            Idx = idx;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTopImageSrc() {
            return TopImageSrc;
        }

        public void setTopImageSrc(String topImageSrc) {
            TopImageSrc = topImageSrc;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getSponsor() {
            return Sponsor;
        }

        public void setSponsor(String sponsor) {
            Sponsor = sponsor;
        }

        public String getLinkMan() {
            return LinkMan;
        }

        public void setLinkMan(String linkMan) {
            LinkMan = linkMan;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getRequestEndStatus() {
            return RequestEndStatus;
        }

        public void setRequestEndStatus(int requestEndStatus) {
            RequestEndStatus = requestEndStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public boolean isApply() {
            return IsApply;
        }

        public void setApply(boolean apply) {
            IsApply = apply;
        }

        public boolean isApplyPerson() {
            return IsApplyPerson;
        }

        public void setApplyPerson(boolean applyPerson) {
            IsApplyPerson = applyPerson;
        }
    }
}
