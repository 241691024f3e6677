/*
 * Holds one page of saved delivery addresses with Code, Message and AllPage. Each Redata entry has
 * an ID, recipient name, phone, address, zip code and an IsDefault flag.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 收货地址列表 (api/User/QueryAddress)
 */
public class QueryAddressResult {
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
		private List<Redata> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<Redata> getData() {
			return Data;
		}

		public static class Redata {
			private int ID;
			private String Name;
			private String PhoneNum;
			private String Address;
			private String ZipCode;
			/**
			 * Reads false when unfilled, and nothing here ensures exactly one entry is true, so a
			 * list may have no default address.
			 */
			private boolean IsDefault;

			public int getID() {
				return ID;
			}
			public String getName() {
				return Name;
			}
			public String getPhoneNum() {
				return PhoneNum;
			}
			public String getAddress() {
				return Address;
			}
			public String getZipCode() {
				return ZipCode;
			}
			public boolean getIsDefault() {
				return IsDefault;
			}
		}
	}
}
