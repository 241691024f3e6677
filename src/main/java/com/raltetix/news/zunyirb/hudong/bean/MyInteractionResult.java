/*
 * Wraps a Code and a Data whose Items list uses the package-level ItemsBean, since no nested type
 * of that name shadows it here.
 */
package com.raltetix.news.zunyirb.hudong.bean;

import java.util.List;

/**
 * 我的问答列表
 */
public class MyInteractionResult {
	private int Code;
	private DataBean Data;

	public int getCode() {
		return Code;
	}
	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		private List<ItemsBean> Items;

		public List<ItemsBean> getItems() {
			return Items;
		}
	}
}
