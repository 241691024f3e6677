/*
 * Holds a report's detail answer: a Code, then Data with three parts, the report body with its
 * counters, the follow-up entries and the comment entries. Each part is a static nested type
 * reached through DataBean's getters. Any part absent from the answer comes back null, so callers
 * check each part before reading its items. The two item types differ: a follow-up item has
 * Content and Img, while a comment item has CommentContent.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 报料详情: 内容, 跟进与评论
 */
public class ReportDetailResult {
	private int Code;
	private DataBean Data;

	public int getCode() {
		return Code;
	}
	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		private ReportInfoBean ReportInfo;
		private ReportFollowListBean ReportFollowList;
		private CommentListBean CommentList;

		public ReportInfoBean getReportInfo() {
			return ReportInfo;
		}
		public ReportFollowListBean getReportFollowList() {
			return ReportFollowList;
		}
		public CommentListBean getCommentList() {
			return CommentList;
		}

		public static class ReportInfoBean {
			private String Content;
			/**
			 * The counters are ints and GiveLiked is a boolean, so absent values read 0 and false
			 * rather than null.
			 */
			private int GiveLikeQty;
			private boolean GiveLiked;
			private int ReadQty;
			private int CommentQty;

			public String getContent() {
				return Content;
			}
			public int getGiveLikeQty() {
				return GiveLikeQty;
			}
			public boolean isGiveLiked() {
				return GiveLiked;
			}
			public int getReadQty() {
				return ReadQty;
			}
			public int getCommentQty() {
				return CommentQty;
			}

			public static class FilesBean {
				private String Url;

				public String getUrl() {
					return Url;
				}
			}
		}

		public static class ReportFollowListBean {
			private java.util.List<ItemsBean> Items;

			public java.util.List<ItemsBean> getItems() {
				return Items;
			}

			public static class ItemsBean {
				private String RealName;
				private String Image;
				private String CreateDateShow;
				private String Content;
				/**
				 * Img and Image are two independent strings; nothing here links or derives one
				 * from the other.
				 */
				private String Img;

				public String getRealName() {
					return RealName;
				}
				public String getImage() {
					return Image;
				}
				public String getCreateDateShow() {
					return CreateDateShow;
				}
				public String getContent() {
					return Content;
				}
				public String getImg() {
					return Img;
				}
			}
		}

		public static class CommentListBean {
			private java.util.List<ItemsBeanX> Items;

			/**
			 * getItems returns the stored list directly, and an answer without comments gives null
			 * rather than an empty list.
			 */
			public java.util.List<ItemsBeanX> getItems() {
				return Items;
			}

			public static class ItemsBeanX {
				private String RealName;
				private String Image;
				private String CreateDateShow;
				private String CommentContent;

				public String getRealName() {
					return RealName;
				}
				public String getImage() {
					return Image;
				}
				public String getCreateDateShow() {
					return CreateDateShow;
				}
				public String getCommentContent() {
					return CommentContent;
				}
			}
		}
	}
}
