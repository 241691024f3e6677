/*
 * Reply with a code and a nested Data record of pay way, price, count, contact and detail URL
 * fields. There are no setters, so only reflection fills them.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 活动报名支付结果
 */
public class SignUpZhiFuOver {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	/**
	 * Static nested type, so its instances need no outer object. Gender is a string here, unlike
	 * UserSex's int Sex, so the two are not interchangeable.
	 */
	public static class Data {
		private String PayWay;
		private double Price;
		private String UserName;
		private int Count;
		private String PhoneNum;
		private String LeaveWord;
		private String Gender;
		private String ActivityOrderDetailUrl;

		public String getPayWay() {
			return PayWay;
		}
		public double getPrice() {
			return Price;
		}
		public String getUserName() {
			return UserName;
		}
		public int getCount() {
			return Count;
		}
		public String getPhoneNum() {
			return PhoneNum;
		}
		public String getLeaveWord() {
			return LeaveWord;
		}
		public String getGender() {
			return Gender;
		}
		public String getActivityOrderDetailUrl() {
			return ActivityOrderDetailUrl;
		}
	}
}
