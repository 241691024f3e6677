/*
 * Holds a listing reply of DateColumn rows with Message, AllPage and RecordsetCount. Unlike in
 * CommentResult, the counts are strings and Data starts as an empty ArrayList, so getData returns
 * a list unless setData was given null.
 */
package com.raltetix.news.zunyirb.net.data;

import com.raltetix.news.zunyirb.data.DateColumn;

import java.util.ArrayList;
import java.util.List;

public class CouponCountResult
{
	private List<DateColumn> Data = new ArrayList<DateColumn>();
	private String Message;
	private String AllPage;
	private String RecordsetCount;
	 
	public String getRecordsetCount() {
		return RecordsetCount;
	}
	public void setRecordsetCount(String recordsetCount) {
		RecordsetCount = recordsetCount;
	}
	public String getAllPage() {
		return AllPage;
	}
	public void setAllPage(String allPage) {
		AllPage = allPage;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public List<DateColumn> getData() {
		return Data;
	}
	public void setData(List<DateColumn> data) {
		Data = data;
	}
	 
	
}
