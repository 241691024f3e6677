/*
 * Read-only holder for one interaction list entry: id, author, text, place, display date,
 * counters, like flag, audit and share strings, and attached files. Values reach the private
 * fields only by assignment from outside the class's own methods, since it has no setters or
 * constructor.
 */
package com.raltetix.news.zunyirb.hudong.bean;

import java.util.List;

/**
 * 互动列表的一条
 */
public class ItemsBean {
	private int InteractionID;
	private String RealName;
	private String Image;
	private String Content;
	private String Address;
	private String CreateDateShow;
	private int ReadQty;
	private int GiveLikeQty;
	private int CommentQty;
	private boolean GiveLiked;
	private String AuditStatus;
	private String ShowCode;
	private String ShareUrl;
	/**
	 * getFiles returns this list itself, not a copy, so a caller that changes it changes the bean;
	 * it is null when nothing set it.
	 */
	private List<FilesBean> Files;

	public int getInteractionID() {
		return InteractionID;
	}
	public String getRealName() {
		return RealName;
	}
	public String getImage() {
		return Image;
	}
	public String getContent() {
		return Content;
	}
	public String getAddress() {
		return Address;
	}
	public String getCreateDateShow() {
		return CreateDateShow;
	}
	public int getReadQty() {
		return ReadQty;
	}
	public int getGiveLikeQty() {
		return GiveLikeQty;
	}
	public int getCommentQty() {
		return CommentQty;
	}
	public boolean isGiveLiked() {
		return GiveLiked;
	}
	public String getAuditStatus() {
		return AuditStatus;
	}
	public String getShowCode() {
		return ShowCode;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public List<FilesBean> getFiles() {
		return Files;
	}

	/**
	 * Static nested, so a FilesBean can be built without an enclosing ItemsBean.
	 */
	public static class FilesBean {
		private String Url;

		public String getUrl() {
			return Url;
		}
	}
}
