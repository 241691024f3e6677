/*
 * Holds a question-list answer: a Code, then Data with its Items, each item giving RealName,
 * Image, Title, Question, AuditStatus and CreateDateShow as strings.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 我的提问列表
 */
public class MyAskQuestionResult {
	private int Code;
	private DataBean Data;

	public int getCode() {
		return Code;
	}
	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		/**
		 * Inside this class the name ItemsBean means the nested type below, not the package's
		 * top-level ItemsBean, so these items carry none of its counters or files.
		 */
		private java.util.List<ItemsBean> Items;

		public java.util.List<ItemsBean> getItems() {
			return Items;
		}

		public static class ItemsBean {
			private String RealName;
			private String Image;
			private String Title;
			private String Question;
			private String AuditStatus;
			private String CreateDateShow;

			public String getRealName() {
				return RealName;
			}
			public String getImage() {
				return Image;
			}
			public String getTitle() {
				return Title;
			}
			public String getQuestion() {
				return Question;
			}
			public String getAuditStatus() {
				return AuditStatus;
			}
			public String getCreateDateShow() {
				return CreateDateShow;
			}
		}
	}
}
