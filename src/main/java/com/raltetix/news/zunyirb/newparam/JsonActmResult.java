/*
 * Read-only answer holding Code, Message and a list of activities in Data, each with ActivityID,
 * ActivityName, ActivityType, ActivityAddress, RegistActivityType, Image and Url.
 */
package com.raltetix.news.zunyirb.newparam;

import java.util.List;

/**
 * 活动列表 (我参与的/收藏的活动)
 */
public class JsonActmResult {
	private int Code;
	private String Message;
	/**
	 * The field Data and its element type Data share one name; in getData, the return type
	 * List<Data> refers to the nested class.
	 */
	private List<Data> Data;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public List<Data> getData() {
		return Data;
	}

	public static class Data {
		private int ActivityID;
		private String ActivityName;
		/**
		 * ActivityType is an int while RegistActivityType is a String, so the two are compared in
		 * different ways.
		 */
		private int ActivityType;
		private String ActivityAddress;
		private String RegistActivityType;
		private String Image;
		private String Url;

		public int getActivityID() {
			return ActivityID;
		}
		public String getActivityName() {
			return ActivityName;
		}
		public int getActivityType() {
			return ActivityType;
		}
		public String getActivityAddress() {
			return ActivityAddress;
		}
		public String getRegistActivityType() {
			return RegistActivityType;
		}
		public String getImage() {
			return Image;
		}
		public String getUrl() {
			return Url;
		}
	}
}
