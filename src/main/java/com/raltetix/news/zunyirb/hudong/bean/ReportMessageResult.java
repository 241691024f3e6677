/*
 * Holds a page of report messages: Data carries Count and the page's Items, and each item gives
 * ReportID, RealName, Image, CreateDateShow, ShowCode, Content, CommentContent, MsgDataType and
 * attached files.
 */
package com.raltetix.news.zunyirb.hudong.bean;

import java.util.List;

/**
 * 报料消息列表
 */
public class ReportMessageResult {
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
		 * Count is stored apart from Items; nothing here ties it to Items.size(), so callers read
		 * each separately.
		 */
		private int Count;
		private List<ItemsBean> Items;

		public int getCount() {
			return Count;
		}
		public List<ItemsBean> getItems() {
			return Items;
		}

		/**
		 * Inside DataBean this nested ItemsBean shadows the package-level ItemsBean, so Items
		 * holds these message items.
		 */
		public static class ItemsBean {
			private int ReportID;
			private String RealName;
			private String Image;
			private String CreateDateShow;
			private String ShowCode;
			private String Content;
			private String CommentContent;
			private String MsgDataType;
			private List<FilesBean> Files;

			public int getReportID() {
				return ReportID;
			}
			public String getRealName() {
				return RealName;
			}
			public String getImage() {
				return Image;
			}
			public String getCreateDateShow() {
				return CreateDateShow;
			}
			public String getShowCode() {
				return ShowCode;
			}
			public String getContent() {
				return Content;
			}
			public String getCommentContent() {
				return CommentContent;
			}
			public String getMsgDataType() {
				return MsgDataType;
			}
			public List<FilesBean> getFiles() {
				return Files;
			}

			public static class FilesBean {
				private String Url;

				public String getUrl() {
					return Url;
				}
			}
		}
	}
}
