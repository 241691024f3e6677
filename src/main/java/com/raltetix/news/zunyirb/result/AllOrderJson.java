/*
 * Reply tree with Code and Message at the top, then Data holding a page count, pay way names and a
 * list of SecondData rows. None of the levels has setters, so reflection fills every field under
 * its exact name. A missing key leaves 0 or null.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 用户订单列表 (api/Pay/QueryUserOrders)
 */
public class AllOrderJson {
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
		/**
		 * Shares the name Data with the outer field and class. This field's type is
		 * List<SecondData>.
		 */
		private List<SecondData> Data;
		private List<String> PayWays;

		public long getAllPage() {
			return AllPage;
		}
		public List<SecondData> getData() {
			return Data;
		}
		public List<String> getPayWays() {
			return PayWays;
		}

		/**
		 * One order row. OrderStatus is an int code that this class does not interpret.
		 */
		public static class SecondData {
			private String OrderID;
			private String OrderName;
			private int OrderStatus;
			private String Image;
			private double Price;
			private int Count;
			private String ExtractionCode;
			/**
			 * An int here, while DetailJsResult holds SalesIdx as a long.
			 */
			private int SalesIdx;

			public String getOrderID() {
				return OrderID;
			}
			public String getOrderName() {
				return OrderName;
			}
			public int getOrderStatus() {
				return OrderStatus;
			}
			public String getImage() {
				return Image;
			}
			public double getPrice() {
				return Price;
			}
			public int getCount() {
				return Count;
			}
			public String getExtractionCode() {
				return ExtractionCode;
			}
			public int getSalesIdx() {
				return SalesIdx;
			}
		}
	}
}
