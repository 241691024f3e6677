/*
 * Carries a points-store product detail: a status Code and one Data block with type, title, price
 * and stock counts. Fields are private with no setters or constructor, so only reflection can fill
 * them.
 */
package com.raltetix.news.zunyirb.result;

/**
 * 积分商品详情
 */
public class DityDetailResult {
	private int Code;
	/**
	 * Stays null when nothing fills it, so check it before calling the Data getters.
	 */
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private int ProductType;
		private String Title;
		private int PresentPrice;
		private int MaxCount;
		private int SoldCount;
		private int OnceMaxCount;

		public int getProductType() {
			return ProductType;
		}
		public String getTitle() {
			return Title;
		}
		public int getPresentPrice() {
			return PresentPrice;
		}
		public int getMaxCount() {
			return MaxCount;
		}
		public int getSoldCount() {
			return SoldCount;
		}
		public int getOnceMaxCount() {
			return OnceMaxCount;
		}
	}
}
