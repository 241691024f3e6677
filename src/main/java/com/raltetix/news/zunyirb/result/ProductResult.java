/*
 * Holds one page of shops or products with Code, Message and AllPage. Each ProductData entry has
 * an id, name, two images, a link, an address, a distance, a grade and an average spend.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 商品/店铺列表
 */
public class ProductResult {
	private int Code;
	private String Message;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private long AllPage;
		private List<ProductData> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<ProductData> getData() {
			return Data;
		}

		public static class ProductData {
			private int Idx;
			private String Name;
			private String Image;
			private String ImageIco;
			private String Url;
			private String Address;
			/**
			 * Distance and AvgConsumption are doubles and Grade an int; an entry lacking them
			 * reads 0, which cannot be told apart from a real zero.
			 */
			private double Distance;
			private int Grade;
			private double AvgConsumption;

			public int getIdx() {
				return Idx;
			}
			public String getName() {
				return Name;
			}
			public String getImage() {
				return Image;
			}
			public String getImageIco() {
				return ImageIco;
			}
			public String getUrl() {
				return Url;
			}
			public String getAddress() {
				return Address;
			}
			public double getDistance() {
				return Distance;
			}
			public int getGrade() {
				return Grade;
			}
			public double getAvgConsumption() {
				return AvgConsumption;
			}
		}
	}
}
