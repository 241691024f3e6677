/*
 * Serves only to hold the nested ViewClass, a read-only account entry that, unlike the top-level
 * ViewClass, has no IsTop field.
 */
package com.raltetix.news.zunyirb.yintan.result;

/**
 * 更多政务号
 */
public class MoreZwhResult {

	public static class ViewClass {
		private int Idx;
		private String Name;
		private String ImageUrl;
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
		public int getTypeValue() {
			return TypeValue;
		}
	}
}
