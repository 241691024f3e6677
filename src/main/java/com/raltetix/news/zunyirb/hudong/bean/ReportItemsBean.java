/*
 * Holds one report list entry with the same shape as the interaction ItemsBean plus FollowStatus,
 * keyed by ReportID. Unlike that class, it lets callers overwrite the read, like and comment
 * counters and the like flag, so a caller can change a row's counts in place.
 */
package com.raltetix.news.zunyirb.hudong.bean;

import java.util.List;

/**
 * 报料列表的一条
 */
public class ReportItemsBean {
	private int ReportID;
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
	/**
	 * FollowStatus is an int, so an answer without it reads 0; this class puts no range on it.
	 */
	private int FollowStatus;
	private String ShowCode;
	private String ShareUrl;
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
	/**
	 * None of these setters checks its input, so a negative count is stored as given.
	 */
	public void setReadQty(int readQty) {
		ReadQty = readQty;
	}
	public int getGiveLikeQty() {
		return GiveLikeQty;
	}
	public void setGiveLikeQty(int giveLikeQty) {
		GiveLikeQty = giveLikeQty;
	}
	public int getCommentQty() {
		return CommentQty;
	}
	public void setCommentQty(int commentQty) {
		CommentQty = commentQty;
	}
	public boolean isGiveLiked() {
		return GiveLiked;
	}
	/**
	 * setGiveLiked leaves GiveLikeQty untouched, so a like toggle must call both: false with 5
	 * likes becomes true with 6.
	 */
	public void setGiveLiked(boolean giveLiked) {
		GiveLiked = giveLiked;
	}
	public String getAuditStatus() {
		return AuditStatus;
	}
	public int getFollowStatus() {
		return FollowStatus;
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

	public static class FilesBean {
		private String Url;

		public String getUrl() {
			return Url;
		}
	}
}
