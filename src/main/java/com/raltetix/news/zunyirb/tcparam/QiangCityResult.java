/*
 * Holds a flash-sale listing: Data carries the products, AnotherStartTime as text and a TimeStamp
 * count. Each qiangCity entry has a product id, title, merchant name, image, link, current and
 * original price and ExitCount.
 */
package com.raltetix.news.zunyirb.tcparam;

import java.util.List;

/**
 * 限时抢购; TimeStamp 为距开始/结束的秒数
 */
public class QiangCityResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<qiangCity> GrapProducts;
		private String AnotherStartTime;
		/**
		 * A duration, not an absolute time: a countdown must start from when the reply was
		 * received, so 90 means 1 min 30 s left from that moment. An unfilled value reads 0.
		 */
		private long TimeStamp;

		public List<qiangCity> getGrapProducts() {
			return GrapProducts;
		}
		public String getAnotherStartTime() {
			return AnotherStartTime;
		}
		public long getTimeStamp() {
			return TimeStamp;
		}

		public static class qiangCity {
			private int ProductId;
			private String Title;
			private String MerchantName;
			private String Image;
			private String Url;
			private double PresentPrice;
			private double OriginalPrice;
			private int ExitCount;

			public int getProductId() {
				return ProductId;
			}
			public String getTitle() {
				return Title;
			}
			public String getMerchantName() {
				return MerchantName;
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
			public int getExitCount() {
				return ExitCount;
			}
		}
	}
}
