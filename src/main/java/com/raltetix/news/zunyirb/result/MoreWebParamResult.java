/*
 * Holds one page of comments: AllPage gives the page count and Data the entries, each with a
 * commenter id, name, image, text, post date and two numeric fields, Value and Expense.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 更多评论列表
 */
public class MoreWebParamResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		/**
		 * A paging caller can stop once its page number reaches AllPage; when unfilled it reads 0,
		 * which leaves no page to load.
		 */
		private long AllPage;
		private List<JsonData> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<JsonData> getData() {
			return Data;
		}

		public static class JsonData {
			private int UserIdx;
			private String UserName;
			private String Image;
			private String Detail;
			private String PostDate;
			private int Value;
			private double Expense;

			public int getUserIdx() {
				return UserIdx;
			}
			public String getUserName() {
				return UserName;
			}
			public String getImage() {
				return Image;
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
