/*
 * Wraps a Code and a Data whose Items list holds ReportItemsBean entries; getItems hands back the
 * list itself, not a copy.
 */
package com.raltetix.news.zunyirb.hudong.bean;

import java.util.List;

/**
 * 我的报料列表
 */
public class MyReportResult {
	private int Code;
	private DataBean Data;

	public int getCode() {
		return Code;
	}
	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		private List<ReportItemsBean> Items;

		public List<ReportItemsBean> getItems() {
			return Items;
		}
	}
}
