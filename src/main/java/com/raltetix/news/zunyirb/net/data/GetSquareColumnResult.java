/*
 * Holds a square column result: a record count, a page count, a message and a list of SquareColumn
 * items, each kept exactly as its setter receives it.
 */
package com.raltetix.news.zunyirb.net.data;

import com.raltetix.news.zunyirb.data.SquareColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取广场栏目服务结果
 */

public class GetSquareColumnResult {

    private int RecordsetCount;
    private int AllPage;
    private String Message;

    /**
     * Starts as an empty list, so getData returns a non-null list until setData is given null.
     */
    private List<SquareColumn> Data = new ArrayList<SquareColumn>();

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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<SquareColumn> getData() {
        return Data;
    }

    public void setData(List<SquareColumn> Data) {
        this.Data = Data;
    }


}
