/*
 * Holds a listing reply: Data is a list of DataColumn rows, next to Message, AllPage and
 * RecordsetCount. The two counts are ints and read 0 when missing, while Data stays null until
 * set.
 */
package com.raltetix.news.zunyirb.net.data;

import com.raltetix.news.zunyirb.data.DataColumn;

import java.util.List;

public class CommentResult {
	
	  private List<DataColumn> Data;
	  private String Message;
	  private int AllPage;
	  private int RecordsetCount;
	 
	  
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
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public List<DataColumn> getData() {
		return Data;
	}
	public void setData(List<DataColumn> data) {
		Data = data;
	} 

}
