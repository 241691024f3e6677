/*
 * Read-only share details handed over from a web page: a title, pictures, an item id, a uri and
 * click or share links, all as strings. Unlike the other result classes, its field names are lower
 * case.
 */
package com.raltetix.news.zunyirb.yintan.result;

/**
 * 人民日报页面经 JS 传来的分享内容 (小写键)
 */
public class RmrbJsonType {
	private String title;
	private String img;
	private String itemid;
	private String uri;
	private String shareType;
	private String clickUrl;
	private String shareimg;
	private String shareurl;

	public String getTitle() {
		return title;
	}
	public String getImg() {
		return img;
	}
	public String getItemid() {
		return itemid;
	}
	public String getUri() {
		return uri;
	}
	public String getShareType() {
		return shareType;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public String getShareimg() {
		return shareimg;
	}
	public String getShareurl() {
		return shareurl;
	}
}
