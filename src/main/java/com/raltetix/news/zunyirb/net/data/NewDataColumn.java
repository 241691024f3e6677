/*
 * Holds fifteen fields of a profile change request: integer indexes, counts and amounts, plus
 * string identifiers, text and a date. Each field has a getter and a setter that store and return
 * it unchanged. There are no defaults beyond 0 and null, and no checks between fields.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 修改资料参数
 */

public class NewDataColumn {

    /**
     * Idx and UserIdx are separate int fields, so setting one does not change the other.
     */
    private int Idx;
    private int UserIdx;
    private String Uid;
    private String Token;
    private int TypeValue;
    private int TableIndex;
    private String UserName;
    private String Detail;
    /**
     * Ip is a plain string, and its address format is not checked.
     */
    private String Ip;
    private int FlowIdx;
    private int FloorIdx;
    /**
     * Value and Expense are ints, so neither can hold a number above 2147483647.
     */
    private int Value;
    private int Expense;
    /**
     * PostDate is a string, not a date type, so its format is whatever the setter was given.
     */
    private String PostDate;
    /**
     * FloorData is kept as one string, and the class does not parse it.
     */
    private String FloorData;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int Idx) {
        this.Idx = Idx;
    }

    public int getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(int UserIdx) {
        this.UserIdx = UserIdx;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }

    public int getTableIndex() {
        return TableIndex;
    }

    public void setTableIndex(int TableIndex) {
        this.TableIndex = TableIndex;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String Ip) {
        this.Ip = Ip;
    }

    public int getFlowIdx() {
        return FlowIdx;
    }

    public void setFlowIdx(int FlowIdx) {
        this.FlowIdx = FlowIdx;
    }

    public int getFloorIdx() {
        return FloorIdx;
    }

    public void setFloorIdx(int FloorIdx) {
        this.FloorIdx = FloorIdx;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int Value) {
        this.Value = Value;
    }

    public int getExpense() {
        return Expense;
    }

    public void setExpense(int Expense) {
        this.Expense = Expense;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String PostDate) {
        this.PostDate = PostDate;
    }

    public String getFloorData() {
        return FloorData;
    }

    public void setFloorData(String FloorData) {
        this.FloorData = FloorData;
    }
}
