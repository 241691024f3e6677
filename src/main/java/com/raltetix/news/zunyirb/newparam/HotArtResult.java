/*
 * Wraps one response listing activities: a boolean Code, a Message, a list of Data entries and a
 * RecordsetCount. Data is a non-static inner class, so each hand-built entry needs an enclosing
 * HotArtResult.
 */
package com.raltetix.news.zunyirb.newparam;

import java.util.List;

public class HotArtResult {
	private boolean Code;
	private String Message;
	private List<Data> Data;
	/**
	 * Data names both this type and the list field. In declarations it means this class, and in
	 * expressions it means the field.
	 */
	public class Data{
		private String SilderImage;//	string	轮播图	是	
		private int ActivityType;//	int	活动类型	是	
		private String ActivityAddress;//	string	地址	是	
		private String RegistActivityType;//	string	报名类型	是	
		private String ActivityName;//	string	活动主题	是	
		private String Image;//	string	图片	是	
		private String Url;//	string	链接	是	
		private int ActivityID;//	int	文章标识	是	
		public int getActivityType() {
			return ActivityType;
		}
		public void setActivityType(int newsActivityType) {
			ActivityType = newsActivityType;
		}
		public int getActivityID() {
			return ActivityID;
		}
		public void setActivityID(int newsActivityId) {
			ActivityID = newsActivityId;
		}
		public String getSilderImage() {
			return SilderImage;
		}
		public void setSilderImage(String newsSilderImage) {
			SilderImage = newsSilderImage;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String newsUrl) {
			Url = newsUrl;
		}
		
	}
	/**
	 * RecordsetCount is set separately from the Data list, so it need not equal the list's size.
	 */
	private int RecordsetCount;//	int	记录数	是	
	public int getRecordsetCount() {
		return RecordsetCount;
	}
	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}
	/**
	 * This boolean getter uses the get prefix, giving getCode rather than isCode.
	 */
	public boolean getCode() {
		return Code;
	}
	public void setCode(boolean code) {
		Code = code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public List<Data> getData() {
		return Data;
	}
	public void setData(List<Data> data) {
		Data = data;
	}
}
