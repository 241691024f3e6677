/*
 * Holds the reply from the my-volunteer-activities list request: a message, token and code, plus
 * one page of data. The nested Data carries the record count, the page count and the list of
 * Needhelpbean items. The collection screen appends those items to its list.
 */
package com.raltetix.news.zunyirb.yanbian;

import java.util.List;

public class VCollectionBean {
    private String Message;
    private VCollectionBean.Data Data;
    private String Token;
    private int Code;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public VCollectionBean.Data getData() {
        return Data;
    }

    public void setData(VCollectionBean.Data Data) {
        this.Data = Data;
    }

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

    /**
     * Non-static inner class, so each instance is tied to an enclosing VCollectionBean.
     */
    public class Data {

        private int RecordsetCount;
        private int AllPage;

        public int getRecordsetCount() {
            return RecordsetCount;
        }

        public void setRecordsetCount(int recordsetCount) {
            RecordsetCount = recordsetCount;
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            AllPage = allPage;
        }

        public List<NeedHelp.Needhelpbean> getData() {
            return Data;
        }

        public void setData(List<NeedHelp.Needhelpbean> data) {
            Data = data;
        }

        /**
         * The collection screen calls size() on this list whenever Data itself is non-null, so a
         * reply that includes Data is expected to include the list too.
         */
        private List<NeedHelp.Needhelpbean> Data;

    }
}
