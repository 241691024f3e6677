/*
 * Holds the detail of one points exchange order: product name and link, order number, creation
 * time, delivery address, count and fees, validity and notice text. Data nests a UserAddress for
 * the recipient. Every field is private with only a getter, so values can arrive only by
 * reflective filling, and any left unfilled stay null or 0.
 */
package com.raltetix.news.zunyirb.result;

/**
 * 积分兑换订单详情
 */
public class ExchangTailResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private String CommodityName;
		private String CommodityUrl;
		private String OrderNo;
		private String CreateDateTime;
		/**
		 * Null when no address is filled in, so guard before calling its getters.
		 */
		private UserAddress UserAddress;
		private int ProductType;
		private String ExtractionCode;
		private String LeaveWord;
		private int Count;
		/**
		 * UnitPrice is a whole int while TotalFee is kept as text, so the two cannot be compared
		 * or multiplied without parsing TotalFee first.
		 */
		private int UnitPrice;
		private String TotalFee;
		private String ValidTime;
		private String Notice;

		public String getCommodityName() {
			return CommodityName;
		}
		public String getCommodityUrl() {
			return CommodityUrl;
		}
		public String getOrderNo() {
			return OrderNo;
		}
		public String getCreateDateTime() {
			return CreateDateTime;
		}
		public UserAddress getUserAddress() {
			return UserAddress;
		}
		public int getProductType() {
			return ProductType;
		}
		public String getExtractionCode() {
			return ExtractionCode;
		}
		public String getLeaveWord() {
			return LeaveWord;
		}
		public int getCount() {
			return Count;
		}
		public int getUnitPrice() {
			return UnitPrice;
		}
		public String getTotalFee() {
			return TotalFee;
		}
		public String getValidTime() {
			return ValidTime;
		}
		public String getNotice() {
			return Notice;
		}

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
