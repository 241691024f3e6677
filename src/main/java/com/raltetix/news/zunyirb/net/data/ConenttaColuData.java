/*
 * A plain record with an Idx, a UserIdx, Uid, Token and UserName, a Detail text, an Ip string,
 * several int fields (TypeValue, TableIndex, FlowIdx, FloorIdx, Value, Expense), and PostDate and
 * FloorData as strings. Each field has only a getter and a setter, with no checks or conversion.
 */
package com.raltetix.news.zunyirb.net.data;

public class ConenttaColuData {

	 private int Idx;
	 private int UserIdx;
	 private String Uid;
	 private String  Token;
	 private int TypeValue;
	 private int TableIndex;
	 private String UserName;
	 private String Detail;
	 private String Ip;
	 private int FlowIdx;
	 /**
	  * FloorIdx is an int and FloorData is a string, and nothing in this class links the two.
	  */
	 private int FloorIdx;
	 private int Value;
	 private int Expense;
	 /**
	  * PostDate is kept as raw text; any parsing or formatting has to happen in the caller.
	  */
	 private String PostDate;
	 private String FloorData;
	 
	public int getIdx() {
		return Idx;
	}
	public void setIdx(int idx) {
		Idx = idx;
	}
	public int getUserIdx() {
		return UserIdx;
	}
	public void setUserIdx(int userIdx) {
		UserIdx = userIdx;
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
	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}
	public int getTableIndex() {
		return TableIndex;
	}
	public void setTableIndex(int tableIndex) {
		TableIndex = tableIndex;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getIp() {
		return Ip;
	}
	public void setIp(String ip) {
		Ip = ip;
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
	public int getExpense() {
		return Expense;
	}
	public void setExpense(int expense) {
		Expense = expense;
	}
	public String getPostDate() {
		return PostDate;
	}
	public void setPostDate(String postDate) {
		PostDate = postDate;
	}
	public String getFloorData() {
		return FloorData;
	}
	public void setFloorData(String floorData) {
		FloorData = floorData;
	}
	 
	 
	 
}
