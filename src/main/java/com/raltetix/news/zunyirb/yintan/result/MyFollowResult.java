/*
 * Reply listing the accounts the user follows: Code and Message describe the outcome, and Data
 * holds the accounts as ViewClass items plus articles in the same News shape that
 * YingtanMainResult uses.
 */
package com.raltetix.news.zunyirb.yintan.result;

import java.util.List;

/**
 * 我关注的政务号
 */
public class MyFollowResult {
	private int Code;
	private String Message;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<ViewClass> ViewClasss;
		private List<YingtanMainResult.News> GovsClassifyArticle;

		public List<ViewClass> getViewClasss() {
			return ViewClasss;
		}
		public List<YingtanMainResult.News> getGovsClassifyArticle() {
			return GovsClassifyArticle;
		}
	}
}
