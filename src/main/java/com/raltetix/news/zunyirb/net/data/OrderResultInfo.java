/*
 * Holds one order's details as plain mutable fields read and written through getters and setters,
 * with a toString that prints most of them. Identifiers, price and times are strings. Merchant and
 * sales indexes, statuses, count and timeout are ints that read 0 when unset.
 */
package com.raltetix.news.zunyirb.net.data;

public class OrderResultInfo {
	private String OrderID;
	private String MerchantName;
	private String OrderNo;
	private String OrderName;
	private String PayWay;
	private String PayId;
	/**
	 * Price is kept as a string, so any arithmetic needs parsing by the caller.
	 */
	private String Price;
	private int MerchantIdx;
	private int SalesIdx;
	private String ServicePhone;
	private String ExtractionCode;
	/**
	 * OrderStatus and PayStatus are int codes returned as stored, with no interpretation here.
	 */
	private int OrderStatus;
	private int PayStatus;
	private String CreateTime;
	/**
	 * CreateTime, ValidTime and PayTime are unparsed strings.
	 */
	private String ValidTime;
	private String Notice;
	private String Image;
	private int Count;
	private boolean IsComment;
	/**
	 * TimeoutMinutes is an int that is only stored and returned; nothing here relates it to
	 * CreateTime or ValidTime.
	 */
	private int TimeoutMinutes; 
	private String PayTime;
	public String getMerchantName() {
		return MerchantName;
	}
	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public int getSalesIdx() {
		return SalesIdx;
	}
	public void setSalesIdx(int salesIdx) {
		SalesIdx = salesIdx;
	}
	public int getTimeoutMinutes() {
		return TimeoutMinutes;
	}
	public void setTimeoutMinutes(int timeoutMinutes) {
		TimeoutMinutes = timeoutMinutes;
	}
	/**
	 * The boolean getter is named getisIsComment rather than isIsComment; callers and toString use
	 * this exact name.
	 */
	public boolean getisIsComment() {
		return IsComment;
	}
	public void setIsComment(boolean isComment) {
		IsComment = isComment;
	}
	
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getOrderName() {
		return OrderName;
	}
	public void setOrderName(String orderName) {
		OrderName = orderName;
	}
	public String getPayWay() {
		return PayWay;
	}
	public void setPayWay(String payWay) {
		PayWay = payWay;
	}
	public String getPayId() {
		return PayId;
	}
	public void setPayId(String payId) {
		PayId = payId;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public int getMerchantIdx() {
		return MerchantIdx;
	}
	public void setMerchantIdx(int merchantIdx) {
		MerchantIdx = merchantIdx;
	}
	public String getServicePhone() {
		return ServicePhone;
	}
	public void setServicePhone(String servicePhone) {
		ServicePhone = servicePhone;
	}
	public String getExtractionCode() {
		return ExtractionCode;
	}
	public void setExtractionCode(String extractionCode) {
		ExtractionCode = extractionCode;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}
	public int getPayStatus() {
		return PayStatus;
	}
	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getValidTime() {
		return ValidTime;
	}
	public void setValidTime(String validTime) {
		ValidTime = validTime;
	}
	public String getNotice() {
		return Notice;
	}
	public void setNotice(String notice) {
		Notice = notice;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields print as null. Each listed field
		// appears twice, once read directly and once through its getter; with OrderID A1 and Count
		// 2, the text holds OrderID=A1 and later getOrderID()=A1, and Count=2 and later
		// getCount()=2. MerchantName, SalesIdx, TimeoutMinutes and PayTime are not printed.
		// getClass() adds class com.raltetix.news.zunyirb.net.data.OrderResultInfo, and
		// super.toString() is Object's version: the class name, @ and the hashCode in hex.
		return "OrderResultInfo [OrderID=" + OrderID + ", OrderNo=" + OrderNo
				+ ", OrderName=" + OrderName + ", PayWay=" + PayWay
				+ ", PayId=" + PayId + ", Price=" + Price + ", MerchantIdx="
				+ MerchantIdx + ", ServicePhone=" + ServicePhone
				+ ", ExtractionCode=" + ExtractionCode + ", OrderStatus="
				+ OrderStatus + ", PayStatus=" + PayStatus + ", CreateTime="
				+ CreateTime + ", ValidTime=" + ValidTime + ", Notice="
				+ Notice + ", Image=" + Image + ", Count=" + Count
				+ ", IsComment=" + IsComment + ", getisIsComment()="
				+ getisIsComment() + ", getOrderID()=" + getOrderID()
				+ ", getOrderNo()=" + getOrderNo() + ", getOrderName()="
				+ getOrderName() + ", getPayWay()=" + getPayWay()
				+ ", getPayId()=" + getPayId() + ", getPrice()=" + getPrice()
				+ ", getMerchantIdx()=" + getMerchantIdx()
				+ ", getServicePhone()=" + getServicePhone()
				+ ", getExtractionCode()=" + getExtractionCode()
				+ ", getOrderStatus()=" + getOrderStatus()
				+ ", getPayStatus()=" + getPayStatus() + ", getCreateTime()="
				+ getCreateTime() + ", getValidTime()=" + getValidTime()
				+ ", getNotice()=" + getNotice() + ", getImage()=" + getImage()
				+ ", getCount()=" + getCount() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
