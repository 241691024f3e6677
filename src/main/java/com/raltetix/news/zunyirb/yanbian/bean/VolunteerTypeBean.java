/*
 * A reply holder for a list of text and int value pairs, one pair per volunteer activity type.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

import java.util.List;

/**
 * 志愿活动类型
 */
public class VolunteerTypeBean {
	private List<DataBean> Data;

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean {
		private String Text;
		private int Value;

		public String getText() {
			return Text;
		}
		public int getValue() {
			return Value;
		}
	}
}
