/*
 * Groups nested static holder types for an interaction's detail: FilesBean carries a file Url, and
 * CommentListBean.ItemsBean carries RealName, Image, CreateDateShow and CommentContent strings;
 * the enclosing classes declare no fields of their own.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 互动详情: 互动内容与其评论
 */
public class InteractionDetailResult {

	public static class DataBean {

		public static class InteractionInfoBean {

			public static class FilesBean {
				private String Url;

				public String getUrl() {
					return Url;
				}
			}
		}

		public static class CommentListBean {

			public static class ItemsBean {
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
