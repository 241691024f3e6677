package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 报料详情: 内容, 跟进与评论
 */
public class ReportDetailResult {

	public static class DataBean {

		public static class ReportInfoBean {

			public static class FilesBean {
				private String Url;

				public String getUrl() {
					return Url;
				}
			}
		}

		public static class ReportFollowListBean {

			public static class ItemsBean {
				private String RealName;
				private String Image;
				private String CreateDateShow;
				private String Content;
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
