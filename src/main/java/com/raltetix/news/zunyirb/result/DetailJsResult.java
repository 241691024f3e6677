/*
 * Reply with a Code and one Data record covering order type, an optional UserAddress, payment,
 * merchant, count, prices, order number, notice, extraction code and valid time. There are no
 * setters, so reflection fills every field. A key missing from the reply leaves 0, 0.0 or null.
 */
package com.raltetix.news.zunyirb.result;

/**
 * 订单详情
 */
public class DetailJsResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private int OrderType;
		/**
		 * Null when the reply has no address object, so check it before reading name, phone or
		 * address.
		 */
		private UserAddress UserAddress;
		private String LeaveWord;
		private double Freight;
		private String PayWay;
		/**
		 * PayTime and ValidTime stay strings; nothing here parses them into dates.
		 */
		private String PayTime;
		private String Image;
		private String OrderName;
		private String Url;
		/**
		 * A long here but an int in AllOrderJson's rows, so a value beyond the int range fits only
		 * here.
		 */
		private long SalesIdx;
		private String MerchantUrl;
		private String MerchantName;
		private String MerchantImage;
		private int Count;
		/**
		 * UnitPrice, Price and Freight are separate doubles as received; nothing here derives one
		 * from the others.
		 */
		private double UnitPrice;
		private double Price;
		private String OrderNo;
		private String Notice;
		private String ExtractionCode;
		private String ValidTime;

		public int getOrderType() {
			return OrderType;
		}
		public UserAddress getUserAddress() {
			return UserAddress;
		}
		public String getLeaveWord() {
			return LeaveWord;
		}
		public double getFreight() {
			return Freight;
		}
		public String getPayWay() {
			return PayWay;
		}
		public String getPayTime() {
			return PayTime;
		}
		public String getImage() {
			return Image;
		}
		public String getOrderName() {
			return OrderName;
		}
		public String getUrl() {
			return Url;
		}
		public long getSalesIdx() {
			return SalesIdx;
		}
		public String getMerchantUrl() {
			return MerchantUrl;
		}
		public String getMerchantName() {
			return MerchantName;
		}
		public String getMerchantImage() {
			return MerchantImage;
		}
		public int getCount() {
			return Count;
		}
		public double getUnitPrice() {
			return UnitPrice;
		}
		public double getPrice() {
			return Price;
		}
		public String getOrderNo() {
			return OrderNo;
		}
		public String getNotice() {
			return Notice;
		}
		public String getExtractionCode() {
			return ExtractionCode;
		}
		public String getValidTime() {
			return ValidTime;
		}

		/**
		 * Static, so it is created without an enclosing Data instance.
		 */
		public static class UserAddress {
			private String Name;
			private String PhoneNum;
			private String Address;

			public String getName() {
				return Name;
			}
			public String getPhoneNum() {
				return PhoneNum;
			}
			public String getAddress() {
				return Address;
			}
		}
	}
}
