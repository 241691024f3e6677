/*
 * Reply with a code and a list of Data entries, all filled by reflection since there are no
 * setters. getData returns null if the reply had no list.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 城市活动列表 (api/CityActivity)
 */
public class CityResult {
	private int Code;
	private List<Data> Data;

	public int getCode() {
		return Code;
	}
	public List<Data> getData() {
		return Data;
	}

	/**
	 * Static nested class with the same name as the list field that holds it.
	 */
	public static class Data {
		private int ActivityID;
		private String ActivityName;
		private int ActivityType;
		private String ActivityAddress;
		private String Image;
		private String Url;
		/**
		 * IsShowPrice and Cost are strings, not a boolean and a number, so callers compare and
		 * parse them themselves.
		 */
		private String IsShowPrice;
		private String Cost;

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
		public String getImage() {
			return Image;
		}
		public String getUrl() {
			return Url;
		}
		public String getIsShowPrice() {
			return IsShowPrice;
		}
		public String getCost() {
			return Cost;
		}
	}
}
