/*
 * Holds a latest-comments result: a message, a status flag, floor and page counts, and a list of
 * BigComment entries, all behind plain accessors. It implements Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape, and adding or removing a field
 * breaks the reading of older serialized copies.
 */
package com.raltetix.news.zunyirb.newparam;

import java.io.Serializable;
import java.util.List;

/**
 * 最新留言评论返回结果
 */


public class LatestCommentsResult implements Serializable {
    private String Message;
    private boolean Status;

    private int FloorCount;
    private int AllPage;
    /**
     * Serializing succeeds only if the list and every element in it are serializable.
     */
    private List<BigComment> Data;

    public int getFloorCount() {
        return FloorCount;
    }

    public void setFloorCount(int floorCount) {
        FloorCount = floorCount;
    }

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int allPage) {
        AllPage = allPage;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public List<BigComment> getData() {
        return Data;
    }

    public void setData(List<BigComment> data) {
        Data = data;
    }
}
