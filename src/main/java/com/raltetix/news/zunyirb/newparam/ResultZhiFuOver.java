/*
 * Reply with a code and a nested Data record of order fields. Neither level has setters, so
 * reflection fills both. The getters return 0 or null for anything the reply lacked.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 订单支付结果
 */
public class ResultZhiFuOver {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	/**
	 * Static, so it can be created without a ResultZhiFuOver instance. The outer field also named
	 * Data has this class as its type.
	 */
	public static class Data {
		private int OrderType;
		private String OrderName;
		private String OrderNo;
		private double Price;
		private double Freight;
		private String ValidTime;
		private String ExtractionCode;

		public int getOrderType() {
			return OrderType;
		}
		public String getOrderName() {
			return OrderName;
		}
		public String getOrderNo() {
			return OrderNo;
		}
		public double getPrice() {
			return Price;
		}
		public double getFreight() {
			return Freight;
		}
		public String getValidTime() {
			return ValidTime;
		}
		public String getExtractionCode() {
			return ExtractionCode;
		}
	}
}
