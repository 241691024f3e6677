/*
 * One read-only life-service category; YingtanLifeResult's AllCList and HotCList and
 * LifeClassifyResult hold lists of it.
 */
package com.raltetix.news.zunyirb.yintan.result;

/**
 * 生活服务分类
 */
public class LifeClassify {
	private int Idx;
	private String Name;
	private String Image;
	private String Url;

	public int getIdx() {
		return Idx;
	}
	public String getName() {
		return Name;
	}
	public String getImage() {
		return Image;
	}
	public String getUrl() {
		return Url;
	}
}
