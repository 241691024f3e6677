/*
 * Holds a response as objects built from the reply: an outer wrapper with Message, Token and a
 * numeric Code around one Data record. Data describes one item with its merchant, title, image,
 * prices, discount, date strings, state, address, coordinates, phone, classification, freight,
 * counts and link. The wrapper's fields are private and declared after their accessors, which Java
 * allows. In Data, thirty fields are public and can be read directly or through getters, while
 * eight are private and reached only through their getter and setter.
 */
package com.raltetix.news.zunyirb.tcparam;

import java.io.Serializable;

public class DingdanIdResult {
	private String Message;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
	/**
	 * The field named Data sits beside the nested type Data, which Java allows because type names
	 * and variable names are kept apart.
	 */
	private Data Data;
	private String Token;
	private int Code;
	
	/**
	 * Non-static inner class marked Serializable, so each instance is tied to an outer
	 * DingdanIdResult. Every field has a getter and a setter.
	 */
	public class Data implements Serializable{
		public int Idx;
		public int Merchants_Idx;
		public boolean IsExists;
		public int GetCount;
		public String Title;
		public String Image;
		public String Detail;
		/**
		 * Prices, discount and freight are doubles, so a value such as 0.1 is held inexactly.
		 * Format these values before showing them, and compare them with a tolerance.
		 */
		public double OriginalPrice;
		public double PresentPrice;
		public double Discount;
		/**
		 * Dates are kept as the raw strings received, with no parsing here; any date logic has to
		 * parse them first.
		 */
		public String PostDate;
		public String EndDate;
		public String ValidityDate;
		public int State;
		public String PostKeyString;
		public String MerchantsTitle;
		public String SerialNumber;
		public String Address;
		/**
		 * GPS_X and GPS_Y are stored as plain doubles with no range check.
		 */
		public double GPS_X;
		public double GPS_Y;
		public String Tel;
		public int ClassifyID;
		public String ClassifyName;
		public String PurchaseInfo;
		public double Freight;
		public double AvgConsumption;
		public String MerchantsDetail;	
		/**
		 * IsCollect, IsRepeatUse and IsReservationsRequired are ints, unlike the boolean IsExists,
		 * so callers compare them with numbers instead of testing them as booleans.
		 */
		private int IsCollect;
		/**
		 * MaxCount, OnceMaxCount and SaledCount are longs, while GetCount and SoldCount are ints,
		 * so arithmetic that mixes them widens to long.
		 */
		private long MaxCount;
		private int IsRepeatUse;
		private int IsReservationsRequired;
		private int SoldCount;
		private int Type;
		public long OnceMaxCount;
		public String Notice;
		public String Url;
		private long SaledCount;
		private int ProductType;
		/**
		 * For the public fields, these accessors read and write the same field as direct access
		 * does, so the two ways always agree.
		 */
		public int getIdx() {
			return Idx;
		}
		public void setIdx(int idx) {
			Idx = idx;
		}
		public int getMerchants_Idx() {
			return Merchants_Idx;
		}
		public void setMerchants_Idx(int merchants_Idx) {
			Merchants_Idx = merchants_Idx;
		}
		/**
		 * Bean-style boolean getter: the is prefix is added to the field name IsExists, which
		 * gives isIsExists.
		 */
		public boolean isIsExists() {
			return IsExists;
		}
		public void setIsExists(boolean isExists) {
			IsExists = isExists;
		}
		public int getGetCount() {
			return GetCount;
		}
		public void setGetCount(int getCount) {
			GetCount = getCount;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getImage() {
			return Image;
		}
		public void setImage(String image) {
			Image = image;
		}
		public String getDetail() {
			return Detail;
		}
		public void setDetail(String detail) {
			Detail = detail;
		}
		public double getOriginalPrice() {
			return OriginalPrice;
		}
		public void setOriginalPrice(double originalPrice) {
			OriginalPrice = originalPrice;
		}
		public double getPresentPrice() {
			return PresentPrice;
		}
		public void setPresentPrice(double presentPrice) {
			PresentPrice = presentPrice;
		}
		public double getDiscount() {
			return Discount;
		}
		public void setDiscount(double discount) {
			Discount = discount;
		}
		public String getPostDate() {
			return PostDate;
		}
		public void setPostDate(String postDate) {
			PostDate = postDate;
		}
		public String getEndDate() {
			return EndDate;
		}
		public void setEndDate(String endDate) {
			EndDate = endDate;
		}
		public String getValidityDate() {
			return ValidityDate;
		}
		public void setValidityDate(String validityDate) {
			ValidityDate = validityDate;
		}
		public int getState() {
			return State;
		}
		public void setState(int state) {
			State = state;
		}
		public String getPostKeyString() {
			return PostKeyString;
		}
		public void setPostKeyString(String postKeyString) {
			PostKeyString = postKeyString;
		}
		public String getMerchantsTitle() {
			return MerchantsTitle;
		}
		public void setMerchantsTitle(String merchantsTitle) {
			MerchantsTitle = merchantsTitle;
		}
		public String getSerialNumber() {
			return SerialNumber;
		}
		public void setSerialNumber(String serialNumber) {
			SerialNumber = serialNumber;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public double getGPS_X() {
			return GPS_X;
		}
		public void setGPS_X(double gPS_X) {
			GPS_X = gPS_X;
		}
		public double getGPS_Y() {
			return GPS_Y;
		}
		public void setGPS_Y(double gPS_Y) {
			GPS_Y = gPS_Y;
		}
		public String getTel() {
			return Tel;
		}
		public void setTel(String tel) {
			Tel = tel;
		}
		public int getClassifyID() {
			return ClassifyID;
		}
		public void setClassifyID(int classifyID) {
			ClassifyID = classifyID;
		}
		public String getClassifyName() {
			return ClassifyName;
		}
		public void setClassifyName(String classifyName) {
			ClassifyName = classifyName;
		}
		public String getPurchaseInfo() {
			return PurchaseInfo;
		}
		public void setPurchaseInfo(String purchaseInfo) {
			PurchaseInfo = purchaseInfo;
		}
		public double getFreight() {
			return Freight;
		}
		public void setFreight(double freight) {
			Freight = freight;
		}
		public double getAvgConsumption() {
			return AvgConsumption;
		}
		public void setAvgConsumption(double avgConsumption) {
			AvgConsumption = avgConsumption;
		}
		public String getMerchantsDetail() {
			return MerchantsDetail;
		}
		public void setMerchantsDetail(String merchantsDetail) {
			MerchantsDetail = merchantsDetail;
		}
		public int getIsCollect() {
			return IsCollect;
		}
		public void setIsCollect(int isCollect) {
			IsCollect = isCollect;
		}
		public long getMaxCount() {
			return MaxCount;
		}
		public void setMaxCount(long maxCount) {
			MaxCount = maxCount;
		}
		public int getIsRepeatUse() {
			return IsRepeatUse;
		}
		public void setIsRepeatUse(int isRepeatUse) {
			IsRepeatUse = isRepeatUse;
		}
		public int getIsReservationsRequired() {
			return IsReservationsRequired;
		}
		public void setIsReservationsRequired(int isReservationsRequired) {
			IsReservationsRequired = isReservationsRequired;
		}
		public int getSoldCount() {
			return SoldCount;
		}
		public void setSoldCount(int soldCount) {
			SoldCount = soldCount;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}
		public long getOnceMaxCount() {
			return OnceMaxCount;
		}
		public void setOnceMaxCount(long onceMaxCount) {
			OnceMaxCount = onceMaxCount;
		}
		public String getNotice() {
			return Notice;
		}
		public void setNotice(String notice) {
			Notice = notice;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		public long getSaledCount() {
			return SaledCount;
		}
		public void setSaledCount(long saledCount) {
			SaledCount = saledCount;
		}
		public int getProductType() {
			return ProductType;
		}
		public void setProductType(int productType) {
			ProductType = productType;
		}
		
	}
}
