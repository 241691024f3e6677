/*
 * Holds a hot-sale product list: a Code plus a Data wrapper whose own Data field is the item list,
 * so items are reached as getData().getData(). Each item carries an id, title, image, link,
 * current and original price and a sold count. Prices here are doubles, unlike the int prices of
 * the points-store types.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 淘城热卖列表 (api/Merchant/GetHotRecommend)
 */
public class LinkhotResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<MoreData> Data;

		public List<MoreData> getData() {
			return Data;
		}

		public static class MoreData {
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
