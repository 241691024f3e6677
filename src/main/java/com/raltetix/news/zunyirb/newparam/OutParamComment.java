/*
 * Carries the values for posting a comment: type and table index, text, flow and floor indexes,
 * uid, token, an expense, a value and an idx. Every accessor only stores or returns its field, so
 * no required field is enforced and unset ints read 0.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 留言评论入参
 */


public class OutParamComment {

    private int TypeValue;
    /**
     * Named TableIndex, where the other classes here use TypeIndex; nothing maps one to the other.
     */
    private int TableIndex;
    private String Detail;
    private int FlowIdx;
    private int FloorIdx;
    private String Uid;
    /**
     * A double here but an int in LayerComment and HotCommentResult.Data, so copying to those
     * types narrows the value; 1.5 cast to int becomes 1.
     */
    private double Expense;
    private int Value;
    private String Token;
    /**
     * Lower-case idx, unlike the capitalized fields around it; the accessors are still getIdx and
     * setIdx, but anything that matches by field name sees idx.
     */
    private int idx;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int type) {
        TypeValue = type;
    }



    public int getTableIndex() {
        return TableIndex;
    }

    public void setTableIndex(int tableIndex) {
        TableIndex = tableIndex;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public int getFlowIdx() {
        return FlowIdx;
    }

    public void setFlowIdx(int flowIdx) {
        FlowIdx = flowIdx;
    }

    public int getFloorIdx() {
        return FloorIdx;
    }

    public void setFloorIdx(int floorIdx) {
        FloorIdx = floorIdx;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public double getExpense() {
        return Expense;
    }

    public void setExpense(double expense) {
        Expense = expense;
    }
}
