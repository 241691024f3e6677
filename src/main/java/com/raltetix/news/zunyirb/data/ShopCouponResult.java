/*
 * Describes a merchant coupon as received: picture and prices, dates, title and detail, the
 * merchant's name, id, position, address and phone, a trade number, state, category, a claimable
 * flag and the claimed count. Every member is a plain field with a getter and setter; nothing here
 * computes one value from another, so the discount is not derived from the two prices and the
 * dates stay unparsed strings.
 */
package com.raltetix.news.zunyirb.data;

/**
 * 商家的优惠券实体
 *
 */
public class ShopCouponResult {

	/**
	 * 图片
	 */
	private String Image;
	
	/**
	 * 原价
	 */
	private float OriginalPrice;
	
	/**
	 * 现价
	 */
	private float PresentPrice;
	
	/**
	 * 折扣
	 */
	private int Discount;
	
	/**
	 * 发布时间
	 */
	private String PostDate;
	
	/**
	 * 截止时间
	 */
	private String EndDate;
	
	/**
	 * 有效时间
	 */
	private String ValidityDate;
	
	/**
	 * 优惠券的标题
	 */
	private String Title;
	
	/**
	 * 优惠券详情
	 */
	private String Detail;
	
	/**
	 * 商家标题
	 */
	private String MerchantsTitle;
	
	/**
	 * 商家Id
	 */
	private int Merchants_Idx;
	
	/**
	 * 经度
	 */
	private double GPS_X;
	
	/**
	 * 纬度
	 */
	private double GPS_Y;
	
	/**
	 * 商家地址
	 */
	private String Address;
	
	/**
	 * 交易号
	 */
	private String SerialNumber;
	
	/**
	 * 电话
	 */
	private String Tel;
	
	/**
	 * 状态
	 */
	private int State;
	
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

	/**
	 * GPS_X and GPS_Y are separate doubles with no range check; swapping them at a setter call
	 * gives a position with longitude and latitude exchanged.
	 */
	public double getGPS_X() {
		return GPS_X;
	}

	public void setGPS_X(double gpsX) {
		GPS_X = gpsX;
	}

	public double getGPS_Y() {
		return GPS_Y;
	}

	public void setGPS_Y(double gpsY) {
		GPS_Y = gpsY;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	/**
	 * Category id and name, declared apart from the fields above but handled the same way; the id
	 * is an int and stays 0 until set.
	 */
	private int ClassifyID;
	
	private String ClassifyName;
	/**
	 * Idx is a separate int from Merchants_Idx; setting one leaves the other untouched.
	 */
	private int Idx;
	
	/// <summary>
    /// 能否领取
    /// </summary>
    private boolean IsExists;

    /// <summary>
    /// 已经领取人数
    /// </summary>
    private int GetCount;

    /**
     * Stored and returned unchanged; no method here builds or reads its contents.
     */
    private String PostKeyString;
	
	
	public String getPostKeyString() {
		return PostKeyString;
	}

	public void setPostKeyString(String postKeyString) {
		PostKeyString = postKeyString;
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

	public int getIdx() {
		return Idx;
	}

	public void setIdx(int idx) {
		Idx = idx;
	}

	public int getMerchants_Idx() {
		return Merchants_Idx;
	}

	public void setMerchants_Idx(int merchantsIdx) {
		Merchants_Idx = merchantsIdx;
	}

	/**
	 * Follows the is-prefix getter form on a field already named IsExists, so the getter reads
	 * isIsExists.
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

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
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

	/**
	 * Prices are floats: 19.9 is held as the nearest float, about 19.899999618530273, so comparing
	 * it for equality with the double literal 19.9 fails.
	 */
	public float getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		OriginalPrice = originalPrice;
	}

	public float getPresentPrice() {
		return PresentPrice;
	}

	public void setPresentPrice(float presentPrice) {
		PresentPrice = presentPrice;
	}

	public int getDiscount() {
		return Discount;
	}

	public void setDiscount(int discount) {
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
	
	
}
