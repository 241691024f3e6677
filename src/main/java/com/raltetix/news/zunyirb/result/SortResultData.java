/*
 * Holds one page of listed places with Code, Message and AllPage; each ListSort entry has a title,
 * image, address, phone, detail, and GPS_X and GPS_Y coordinates.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

public class SortResultData {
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
		private List<ListSort> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<ListSort> getData() {
			return Data;
		}

		public static class ListSort {
			private String Title;
			private String Image;
			private String Address;
			private String Phone;
			private String Detail;
			/**
			 * Coordinates are doubles here while GetDpListParam takes them as Strings, so a value
			 * passed from one to the other must be converted.
			 */
			private double GPS_X;
			private double GPS_Y;

			public String getTitle() {
				return Title;
			}
			public String getImage() {
				return Image;
			}
			public String getAddress() {
				return Address;
			}
			public String getPhone() {
				return Phone;
			}
			public String getDetail() {
				return Detail;
			}
			public double getGPS_X() {
				return GPS_X;
			}
			public double getGPS_Y() {
				return GPS_Y;
			}
		}
	}
}
