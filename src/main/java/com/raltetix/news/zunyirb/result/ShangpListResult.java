/*
 * Holds a product list nested two Data levels deep, reached as getData().getData(). Unlike most
 * results here it has no Code, so success can be judged only by whether Data is filled. Items
 * carry an id, title, image, link, two prices and a sold count.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

public class ShangpListResult {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<JSONData> Data;

		public List<JSONData> getData() {
			return Data;
		}

		public static class JSONData {
			private int ProductId;
			private String Title;
			private String Image;
			private String Url;
			private double PresentPrice;
			private double OriginalPrice;
			private long SaledCount;

			public int getProductId() {
				return ProductId;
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
			public double getPresentPrice() {
				return PresentPrice;
			}
			public double getOriginalPrice() {
				return OriginalPrice;
			}
			public long getSaledCount() {
				return SaledCount;
			}
		}
	}
}
