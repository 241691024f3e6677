/*
 * Holds one page of points-exchange records with Code, Message and AllPage; each RecordData entry
 * has an order id, product name and image, a total fee and an order state.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 积分记录列表
 */
public class RecordJsonResult {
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
		private List<RecordData> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<RecordData> getData() {
			return Data;
		}

		public static class RecordData {
			private int OrderId;
			private String CommodityName;
			private String CommodityImage;
			/**
			 * TotalFee is an int here but a String in ExchangTailResult, so fee values are typed
			 * differently in the two results.
			 */
			private int TotalFee;
			private int OrdersState;

			public int getOrderId() {
				return OrderId;
			}
			public String getCommodityName() {
				return CommodityName;
			}
			public String getCommodityImage() {
				return CommodityImage;
			}
			public int getTotalFee() {
				return TotalFee;
			}
			public int getOrdersState() {
				return OrdersState;
			}
		}
	}
}
