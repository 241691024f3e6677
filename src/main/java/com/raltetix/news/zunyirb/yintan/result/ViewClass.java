/*
 * One account entry with an id, name, picture and TypeValue; IsTop is an int rather than a
 * boolean, so any test of it compares numbers.
 */
package com.raltetix.news.zunyirb.yintan.result;

/**
 * 政务号
 */
public class ViewClass {
	private int Idx;
	private String Name;
	private String ImageUrl;
	private int IsTop;
	private int TypeValue;

	public int getIdx() {
		return Idx;
	}
	public String getName() {
		return Name;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public int getIsTop() {
		return IsTop;
	}
	public int getTypeValue() {
		return TypeValue;
	}
}
