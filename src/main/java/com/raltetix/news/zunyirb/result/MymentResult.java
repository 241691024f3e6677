/*
 * Holds one page of the user's own comments with a Code, Message and AllPage count. Each PageData
 * entry carries the keys Idx, TypeValue, TableIndex and Uid, plus a title, image, link, comment
 * text, post date, Value and Expense.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 我的评论列表
 */
public class MymentResult {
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
		/**
		 * Same paging shape as the other list results here: AllPage is a long total, Data the list
		 * for the requested page, and either may be left unfilled, reading 0 or null.
		 */
		private long AllPage;
		private List<PageData> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<PageData> getData() {
			return Data;
		}

		public static class PageData {
			private int Idx;
			private int TypeValue;
			private int TableIndex;
			private String Uid;
			private String Title;
			private String Image;
			private String Url;
			private String Detail;
			private String PostDate;
			private int Value;
			private double Expense;

			public int getIdx() {
				return Idx;
			}
			public int getTypeValue() {
				return TypeValue;
			}
			public int getTableIndex() {
				return TableIndex;
			}
			public String getUid() {
				return Uid;
			}
			public String getTitle() {
				return Title;
			}
			public String getImage() {
				return Image;
			}
			public String getUrl() {
				return Url;
			}
			public String getDetail() {
				return Detail;
			}
			public String getPostDate() {
				return PostDate;
			}
			public int getValue() {
				return Value;
			}
			public double getExpense() {
				return Expense;
			}
		}
	}
}
