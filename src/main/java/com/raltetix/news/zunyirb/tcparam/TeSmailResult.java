/*
 * Holds one subject's detail: a Subject header with an image and detail text, and a
 * SubjectProducts list of entries with an id, title, image, link and two prices.
 */
package com.raltetix.news.zunyirb.tcparam;

import java.util.List;

/**
 * 淘城专题详情与其商品
 */
public class TeSmailResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private Subject Subject;
		/**
		 * Null when unfilled; tesmailgirdview entries lack the sold count that LinkhotResult
		 * entries carry.
		 */
		private List<tesmailgirdview> SubjectProducts;

		public Subject getSubject() {
			return Subject;
		}
		public List<tesmailgirdview> getSubjectProducts() {
			return SubjectProducts;
		}

		public static class Subject {
			private String SubImage;
			private String Detail;

			public String getSubImage() {
				return SubImage;
			}
			public String getDetail() {
				return Detail;
			}
		}

		public static class tesmailgirdview {
			private int ProductId;
			private String Title;
			private String Image;
			private String Url;
			private double PresentPrice;
			private double OriginalPrice;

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
		}
	}
}
