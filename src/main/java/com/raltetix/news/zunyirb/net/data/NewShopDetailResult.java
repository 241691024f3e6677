/*
 * Holds one shop-detail response as plain mutable state: Code, Message and Token at the top, and a
 * Data payload. Data nests a Merchants record, a single Comment and a list of SalesPromotions.
 * Every method is a getter or setter with no checks, so unset objects stay null, unset numbers
 * stay 0 and unset booleans stay false. The nested classes are non-static inner classes, so each
 * instance belongs to an instance one level up, and code building the tree by hand must create the
 * outer object first, for example result.new Data() and then data.new Merchants().
 */
package com.raltetix.news.zunyirb.net.data;

import java.util.List;

public class NewShopDetailResult {

	private String Message;
	/**
	 * Field and type share the name Data; Java tells them apart by context, so Data used as a type
	 * still means the inner class declared below, and an unset payload is null.
	 */
	private Data Data;
	private  String  Token;
	/**
	 * A primitive int, so a Code that was never set reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private int Code;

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
	 * Non-static inner class: each Data holds an implicit reference to the NewShopDetailResult it
	 * was created from, so it cannot be made without one.
	 */
	public class Data {
		/**
		 * The field's simple name matches the nested Merchants type. That type is written out in
		 * full here and in the getter and setter, and both refer to the class declared further
		 * down in Data.
		 */
		private com.raltetix.news.zunyirb.net.data.NewShopDetailResult.Data.Merchants Merchants;
		/**
		 * Sales_Title, Sales_Old and Sales_Now are held as raw strings. This class does no
		 * parsing, so any arithmetic on them is up to the caller, which must also handle null.
		 */
		private String Sales_Title;
		private String Sales_Old;
		private String Sales_Now;
		/**
		 * Stored on its own, apart from the single Comment below; nothing here keeps this count in
		 * step with that object or any list.
		 */
		private int CommentsCount;
		/**
		 * Left false when never set; note the spelling IsExsits, which differs from IsExists in
		 * SalesPromotions.
		 */
		private boolean IsExsits;
		private Comment Comment;
		private int ClassifyId;
		private String ClassifyName;
		private String MerchantsImage;
		/**
		 * Null until set, not an empty list, so callers must check before iterating.
		 */
		private List<SalesPromotions> SalesPromotions;

		public com.raltetix.news.zunyirb.net.data.NewShopDetailResult.Data.Merchants getMerchants() {
			return Merchants;
		}

		public void setMerchants(
				com.raltetix.news.zunyirb.net.data.NewShopDetailResult.Data.Merchants merchants) {
			Merchants = merchants;
		}

		public String getSales_Title() {
			return Sales_Title;
		}

		public void setSales_Title(String sales_Title) {
			Sales_Title = sales_Title;
		}

		public String getSales_Old() {
			return Sales_Old;
		}

		public void setSales_Old(String sales_Old) {
			Sales_Old = sales_Old;
		}

		public String getSales_Now() {
			return Sales_Now;
		}

		public void setSales_Now(String sales_Now) {
			Sales_Now = sales_Now;
		}

		public int getCommentsCount() {
			return CommentsCount;
		}

		public void setCommentsCount(int commentsCount) {
			CommentsCount = commentsCount;
		}

		/**
		 * The boolean getter adds the is-prefix to the field name, giving isIsExsits; callers must
		 * use this exact name.
		 */
		public boolean isIsExsits() {
			return IsExsits;
		}

		public void setIsExsits(boolean isExsits) {
			IsExsits = isExsits;
		}

		public Comment getComment() {
			return Comment;
		}

		public void setComment(Comment comment) {
			Comment = comment;
		}

		

		public int getClassifyId() {
			return ClassifyId;
		}

		public void setClassifyId(int classifyId) {
			ClassifyId = classifyId;
		}

		public String getClassifyName() {
			return ClassifyName;
		}

		public void setClassifyName(String classifyName) {
			ClassifyName = classifyName;
		}

		public String getMerchantsImage() {
			return MerchantsImage;
		}

		public void setMerchantsImage(String merchantsImage) {
			MerchantsImage = merchantsImage;
		}

		/**
		 * Hands back the stored list itself, so adding or removing items through the result
		 * changes this object's list.
		 */
		public List<SalesPromotions> getSalesPromotions() {
			return SalesPromotions;
		}

		/**
		 * Keeps the caller's list reference as given, so later changes the caller makes to that
		 * list show up here too.
		 */
		public void setSalesPromotions(List<SalesPromotions> salesPromotions) {
			SalesPromotions = salesPromotions;
		}

		/**
		 * Merchant record as mutable fields. Like Data, it is a non-static inner class, so
		 * creating one needs an existing Data instance, as in data.new Merchants().
		 */
		public class Merchants{
			private int Idx;
			private String Name;
			private int MerchantQualificationIdx;
			private String Tel;
			private String Image;
			private String ImageIco;
			private String Address;
			private String TrafficInformation;
			private String BusinessHours;
			private String Detail;
			/**
			 * AvgConsumption, Grade and ViewCount are ints that read 0 when unset.
			 */
			private int AvgConsumption;
			private int Grade;
			private int ViewCount;
			/**
			 * Kept as an unparsed string; no date handling happens in this class.
			 */
			private String PostDate;
			/**
			 * Country is a string, while Province, City, County and Region below are int codes
			 * that default to 0.
			 */
			private String Country;
			private int Province;
			private int City;
			private int County;
			private int Region;
			private int SortIndex;
			private int Classify_Idx;
			private int NewspaperGroup_Idx;
			private int Newspaper_Idx;
			/**
			 * GPS_X and GPS_Y are doubles defaulting to 0.0, so an unset position reads as the
			 * point 0,0.
			 */
			private double GPS_X;
			private double GPS_Y;
			private String Notice;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public String getName() {
				return Name;
			}

			public void setName(String name) {
				Name = name;
			}

			public int getMerchantQualificationIdx() {
				return MerchantQualificationIdx;
			}

			public void setMerchantQualificationIdx(int merchantQualificationIdx) {
				MerchantQualificationIdx = merchantQualificationIdx;
			}

			public String getTel() {
				return Tel;
			}

			public void setTel(String tel) {
				Tel = tel;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				Image = image;
			}

			public String getImageIco() {
				return ImageIco;
			}

			public void setImageIco(String imageIco) {
				ImageIco = imageIco;
			}

			public String getAddress() {
				return Address;
			}

			public void setAddress(String address) {
				Address = address;
			}

			public String getTrafficInformation() {
				return TrafficInformation;
			}

			public void setTrafficInformation(String trafficInformation) {
				TrafficInformation = trafficInformation;
			}

			public String getBusinessHours() {
				return BusinessHours;
			}

			public void setBusinessHours(String businessHours) {
				BusinessHours = businessHours;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				Detail = detail;
			}

			public int getAvgConsumption() {
				return AvgConsumption;
			}

			public void setAvgConsumption(int avgConsumption) {
				AvgConsumption = avgConsumption;
			}

			public int getGrade() {
				return Grade;
			}

			public void setGrade(int grade) {
				Grade = grade;
			}

			public int getViewCount() {
				return ViewCount;
			}

			public void setViewCount(int viewCount) {
				ViewCount = viewCount;
			}

			public String getPostDate() {
				return PostDate;
			}

			public void setPostDate(String postDate) {
				PostDate = postDate;
			}

			public String getCountry() {
				return Country;
			}

			public void setCountry(String country) {
				Country = country;
			}

			public int getProvince() {
				return Province;
			}

			public void setProvince(int province) {
				Province = province;
			}

			public int getCity() {
				return City;
			}

			public void setCity(int city) {
				City = city;
			}

			public int getCounty() {
				return County;
			}

			public void setCounty(int county) {
				County = county;
			}

			public int getRegion() {
				return Region;
			}

			public void setRegion(int region) {
				Region = region;
			}

			public int getSortIndex() {
				return SortIndex;
			}

			public void setSortIndex(int sortIndex) {
				SortIndex = sortIndex;
			}

			public int getClassify_Idx() {
				return Classify_Idx;
			}

			public void setClassify_Idx(int classify_Idx) {
				Classify_Idx = classify_Idx;
			}

			public int getNewspaperGroup_Idx() {
				return NewspaperGroup_Idx;
			}

			public void setNewspaperGroup_Idx(int newspaperGroup_Idx) {
				NewspaperGroup_Idx = newspaperGroup_Idx;
			}

			public int getNewspaper_Idx() {
				return Newspaper_Idx;
			}

			public void setNewspaper_Idx(int newspaper_Idx) {
				Newspaper_Idx = newspaper_Idx;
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

			public String getNotice() {
				return Notice;
			}

			public void setNotice(String notice) {
				Notice = notice;
			}

			
			
			
		}

		/**
		 * A single comment record with its own Token field, distinct from the Token held at the
		 * top of NewShopDetailResult.
		 */
		public class Comment {
			private int Idx;
			private int UserIdx;
			private String UserName;
			private String Uid;
			private String Token;
			private int TypeValue;
			private int TableIndex;
			private String Detail;
			private String Ip;
			/**
			 * FlowIdx and FloorIdx are ints here, while NewsCommentParam holds fields of the same
			 * names as strings, so moving values between the two needs conversion.
			 */
			private int FlowIdx;
			private int FloorIdx;
			private int Value;
			/**
			 * Expense is a float, unlike the double prices in SalesPromotions.
			 */
			private float Expense;
			private String PostDate;
			/**
			 * FloorData is kept as a raw string; any structure inside it is not parsed here.
			 */
			private String FloorData;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public int getUserIdx() {
				return UserIdx;
			}

			public void setUserIdx(int userIdx) {
				UserIdx = userIdx;
			}

			public String getUid() {
				return Uid;
			}

			public void setUid(String uid) {
				Uid = uid;
			}

			public String getToken() {
				return Token;
			}

			public void setToken(String token) {
				Token = token;
			}

			public int getTypeValue() {
				return TypeValue;
			}

			public void setTypeValue(int typeValue) {
				TypeValue = typeValue;
			}

			public int getTableIndex() {
				return TableIndex;
			}

			public void setTableIndex(int tableIndex) {
				TableIndex = tableIndex;
			}

			public String getUserName() {
				return UserName;
			}

			public void setUserName(String userName) {
				UserName = userName;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				Detail = detail;
			}

			public String getIp() {
				return Ip;
			}

			public void setIp(String ip) {
				Ip = ip;
			}

			public int getFlowIdx() {
				return FlowIdx;
			}

			public void setFlowIdx(int flowIdx) {
				FlowIdx = flowIdx;
			}

			public int getFloorIdx() {
				return FloorIdx;
			}

			public void setFloorIdx(int floorIdx) {
				FloorIdx = floorIdx;
			}

			public int getValue() {
				return Value;
			}

			public void setValue(int value) {
				Value = value;
			}

			public float getExpense() {
				return Expense;
			}

			public void setExpense(float expense) {
				Expense = expense;
			}

			public String getPostDate() {
				return PostDate;
			}

			public void setPostDate(String postDate) {
				PostDate = postDate;
			}

			public String getFloorData() {
				return FloorData;
			}

			public void setFloorData(String floorData) {
				FloorData = floorData;
			}

		}

		/**
		 * One promotion entry of the SalesPromotions list. It repeats merchant details such as
		 * Address, Tel and GPS coordinates, and nothing here keeps them equal to the Merchants
		 * record.
		 */
		public class SalesPromotions {
			private int Idx;
			private int Merchants_Idx;
			private String Title;
			private String Image;
			private String Detail;
			/**
			 * Prices are stored as doubles, yet their setters below take float arguments.
			 */
			private double OriginalPrice;
			private double PresentPrice;
			private String SerialNumber;
			/**
			 * Discount is an int kept as given; it is not derived from OriginalPrice and
			 * PresentPrice here.
			 */
			private int Discount;
			private String PostDate;
			private String EndDate;
			private String ValidityDate;
			private int State;
			private String PostKeyString;
			private String MerchantsTitle;
			private String Address;
			private double GPS_X;
			private double GPS_Y;
			private String Tel;
			/**
			 * Spelled ClassifyID here and ClassifyId in Data; the accessors follow each spelling.
			 */
			private int ClassifyID;
			private String ClassifyName;
			/**
			 * MaxCount, SoldCount, GetCount and OnceMaxCount are independent ints; no relation
			 * among them is checked in this class.
			 */
			private int MaxCount;
			/**
			 * IsRepeatUse and IsReservationsRequired are ints rather than booleans, so callers
			 * compare their values instead of testing true or false.
			 */
			private int IsRepeatUse;
			private int IsReservationsRequired;
			private int SoldCount;
			private int GetCount;
			private boolean IsExists;
			private String Notice;
			private int Type;
			private int OnceMaxCount;

			public String getNotice() {
				return Notice;
			}

			public void setNotice(String notice) {
				Notice = notice;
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

			public void setMerchants_Idx(int merchants_Idx) {
				Merchants_Idx = merchants_Idx;
			}

			/**
			 * The getter name doubles the is-prefix, as with isIsExsits in Data.
			 */
			public boolean isIsExists() {
				return IsExists;
			}

			public void setIsExists(boolean isExists) {
				IsExists = isExists;
			}

			/**
			 * Named getGetCount because the field itself is GetCount.
			 */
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

			/**
			 * Takes a float, and Java widens it to double on assignment; a caller holding a double
			 * must cast it down to float first.
			 */
			public void setOriginalPrice(float originalPrice) {
				OriginalPrice = originalPrice;
			}

			public double getPresentPrice() {
				return PresentPrice;
			}

			/**
			 * Same float-to-double widening as setOriginalPrice; the getter returns the double.
			 */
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

			public int getMaxCount() {
				return MaxCount;
			}

			public void setMaxCount(int maxCount) {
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

			/**
			 * Type is an int code stored and returned without interpretation.
			 */
			public int getType() {
				return Type;
			}

			public void setType(int type) {
				Type = type;
			}

			public int getOnceMaxCount() {
				return OnceMaxCount;
			}

			public void setOnceMaxCount(int onceMaxCount) {
				OnceMaxCount = onceMaxCount;
			}

		}
	}

}
