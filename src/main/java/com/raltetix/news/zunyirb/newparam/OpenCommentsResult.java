/*
 * Holds an open-more-comments result with the same message, status, floor and page fields as
 * LatestCommentsResult, but its list holds LayerComment entries. LayerComment is Serializable, so
 * serializing succeeds as long as the list implementation is serializable too. No serialVersionUID
 * is declared, so field changes break older serialized copies.
 */
package com.raltetix.news.zunyirb.newparam;

import java.io.Serializable;
import java.util.List;

/**
 * 打开更多评论返回结果
 */

public class OpenCommentsResult implements Serializable{

    /**
     * Java serialization of this object also serializes Data.
     */
    private String Message;
    private boolean Status;
    private int FloorCount;
    private int AllPage;
    private List<LayerComment> Data;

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

    public List<LayerComment> getData() {
        return Data;
    }

    public void setData(List<LayerComment> data) {
        Data = data;
    }
}
