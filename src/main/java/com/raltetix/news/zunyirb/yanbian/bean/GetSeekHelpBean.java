/*
 * A read-only holder of one Data record: name, sex, age, ID number, address and two separate phone
 * fields, Tel and Phone. No method sets the fields.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

/**
 * 求助人信息 (上次填写的)
 */
public class GetSeekHelpBean {
	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		private String ApplyName;
		private int Sex;
		private int Age;
		private String IDNumber;
		private String Address;
		private String Tel;
		/**
		 * Phone is separate from Tel, and UpSeekHelpParam carries both back.
		 */
		private String Phone;

		public String getApplyName() {
			return ApplyName;
		}
		public int getSex() {
			return Sex;
		}
		public int getAge() {
			return Age;
		}
		public String getIDNumber() {
			return IDNumber;
		}
		public String getAddress() {
			return Address;
		}
		public String getTel() {
			return Tel;
		}
		public String getPhone() {
			return Phone;
		}
	}
}
