/*
 * Reply with a Code, then a Data object holding two lists: Top entries with image, link and
 * description, and ListSecond entries with title, image, link, price and state. Reflection fills
 * every field; a missing key leaves 0 or null.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 积分商城首页: 轮播 Top 与商品 List
 */
public class CommodityResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<Top> Top;
		/**
		 * A field named List whose type is java.util.List. It compiles because Java keeps field
		 * and type names in separate namespaces.
		 */
		private List<ListSecond> List;

		public List<Top> getTop() {
			return Top;
		}
		public List<ListSecond> getList() {
			return List;
		}

		public static class Top {
			private int ProductType;
			private String ImageUrl;
			private String Url;
			private String Description;

			public int getProductType() {
				return ProductType;
			}
			public String getImageUrl() {
				return ImageUrl;
			}
			public String getUrl() {
				return Url;
			}
			public String getDescription() {
				return Description;
			}
		}

		public static class ListSecond {
			private int ProductType;
			private String Title;
			private String Image;
			private String Url;
			/**
			 * An int, unlike the double prices in the order classes.
			 */
			private int PresentPrice;
			/**
			 * An int code that this class does not interpret.
			 */
			private int State;

			public int getProductType() {
				return ProductType;
			}
			public String getTitle() {
				return Title;
			}
			public String getImage() {
				return Image;
			}
			public String getUrl() {
				return Url;
			}
			public int getPresentPrice() {
				return PresentPrice;
			}
			public int getState() {
				return State;
			}
		}
	}
}
