/*
 * Collects the values for placing an order: coupon, count, points, tickets, price, merchant,
 * address, message and newspaper group. The class only stores them; no setter checks ranges, so a
 * zero count or a negative price passes through unchanged, unset ints stay 0 and the message stays
 * null.
 */
package com.raltetix.news.zunyirb.data;

public class OrderIdParam {

	
	/**
	 * 优惠券Id
	 */
	private int Coupon_Idx;
	
	/**
	 * 数量
	 */
	private int Count;
	
	/**
	 * 积分
	 */
	private int UseIntegral;
	
	
	/**
	 * 票数
	 */
	private int Tickets;
	
	/**
	 * 价格
	 */
	private double Price;
	
	/**
	 * 商家Id
	 */
	private int Merchants_Idx;
	
	/**
	 * 地址Id
	 */
	private int UserAddressIdx;
	
	/**
	 * 留言
	 */
	private String LeaveWord;
	
	/**
	 * 报业集团ID
	 */
	private int NewsPaperGroupId;

	public int getNewsPaperGroupId() {
		return NewsPaperGroupId;
	}

	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}

	public int getCoupon_Idx() {
		return Coupon_Idx;
	}

	public void setCoupon_Idx(int couponIdx) {
		Coupon_Idx = couponIdx;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getUseIntegral() {
		return UseIntegral;
	}

	public void setUseIntegral(int useIntegral) {
		UseIntegral = useIntegral;
	}

	public int getTickets() {
		return Tickets;
	}

	public void setTickets(int tickets) {
		Tickets = tickets;
	}

	/**
	 * Price is a double, so summing amounts such as 0.1 + 0.2 before setting gives
	 * 0.30000000000000004, not 0.3.
	 */
	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getMerchants_Idx() {
		return Merchants_Idx;
	}

	public void setMerchants_Idx(int merchantsIdx) {
		Merchants_Idx = merchantsIdx;
	}

	public int getUserAddressIdx() {
		return UserAddressIdx;
	}

	public void setUserAddressIdx(int userAddressIdx) {
		UserAddressIdx = userAddressIdx;
	}

	public String getLeaveWord() {
		return LeaveWord;
	}

	public void setLeaveWord(String leaveWord) {
		LeaveWord = leaveWord;
	}
	
	
	
}
