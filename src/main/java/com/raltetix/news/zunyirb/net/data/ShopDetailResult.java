/*
 * Carries the details of one shop listing: a sales title with old and current price strings, a
 * comment count, an existence flag, a merchant image, and two nested objects, one Comment and one
 * Merchants record. The outer class only keeps what its setters are given and returns it
 * unchanged, with nothing computed or checked. Comment and Merchants are inner classes declared
 * without static, so each of their instances is tied to an enclosing ShopDetailResult, and code
 * that builds one by hand needs one, written outer.new Comment().
 */
package com.raltetix.news.zunyirb.net.data;

public class ShopDetailResult {

	/**
	 * The three sales strings start as empty strings, so their getters return "" rather than null
	 * until a setter runs. Every other reference field in this file starts as null, numbers start
	 * as 0 and the boolean starts as false.
	 */
	private String Sales_Title="";
	//原价
	private String Sales_Old="";
	//现价
	private String Sales_Now="";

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

	/**
	 * CommentsCount is a stored number with no link to the Comment field below, which holds a
	 * single entry rather than a list.
	 */
	private int CommentsCount;
	public int getCommentsCount() {
		return CommentsCount;
	}
	public void setCommentsCount(int commentsCount) {
		CommentsCount = commentsCount;
	}


	/**
	 * IsExsits defaults to false. Its getter puts the is prefix used for boolean accessors in
	 * front of the field name as spelled, giving isIsExsits.
	 */
	private boolean IsExsits;
	public boolean isIsExsits() {
		return IsExsits;
	}
	public void setIsExsits(boolean isExsits) {
		IsExsits = isExsits;
	}

	
	private String MerchantsImage;
    public String getMerchantsImage() {
		return MerchantsImage;
	}
	public void setMerchantsImage(String merchantsImage) {
		MerchantsImage = merchantsImage;
	}
	/**
	 * The field has the same name as its type. Java keeps type names and variable names apart, so
	 * Comment in a declaration means the inner class and Comment in an expression, as in
	 * getComment, means this field.
	 */
	private Comment Comment;
	public Comment getComment() {
		return Comment;
	}
	public void setComment(Comment comment) {
		Comment = comment;
	}

	private Merchants Merchants;
	public Merchants getMerchants() {
		return Merchants;
	}
	public void setMerchants(Merchants merchants) {
		Merchants = merchants;
	}
	
	/**
	 * Describes one stored comment entry; each field is a private value with a matching getter and
	 * setter and no logic. Because the class is not static, each instance also holds a hidden
	 * reference to its enclosing ShopDetailResult.
	 */
	public class Comment{


	private int Idx;//	int 	收藏IDX	否
	private int UserIdx;//	Int	收藏用户标识	否
	private String Uid;//	String	设备类型	是
	private String Token;//	String	Token	是
	private int TypeValue;//	Int	收藏标识	否
	private int TableIndex;//	Int	表标识	否
	private String UserName;//	String	用户名	是
	private String Detail;//	String	收藏内容	是
	private String Ip;//	String	IP	是
	private int FlowIdx;//	Int	发布流程标识	否
	private int Value;//	Int	值	否
	private float Expense;//	Float	消费(热度)	
	/**
	 * PostDate is kept as the string it was given. Nothing here parses it, so any date formatting
	 * or comparison is up to the caller.
	 */
	private String PostDate;//DateTime	添加时间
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
	}
	
	
	/**
	 * Describes one merchant store: name, phone, two images, address, traffic and business-hours
	 * text, a description, average consumption, grade, view count, area identifiers, a sort index,
	 * classification and newspaper ids, and GPS coordinates. Like Comment, it is a non-static
	 * inner class with plain accessors only.
	 */
	public class Merchants {


	private int Idx;//	Int	门店标识	否	
	private String Name;//	String	门店名称	否	
	private int MerchantQualificationIdx;//	int	经营条件	否	
	private String Tel;//	String	电话	否	
	private String Image;//	String	大图	否	
	private String ImageIco;//	String	小图	否	
	private String Address;//	String	详细地址	否	
	private String TrafficInformation;//	String	交通信息	否	
	private String BusinessHours;//	String	营业时间	否	
	private String Detail;//	String	描述	否	
	private float AvgConsumption;//	Float	人均消费	否	
	private int Grade;//	int	评级	否	
	private int ViewCount;//	Int	查看数量	否	
	private String PostDate;//	String	录入时间	否	
	private int Country;//	Int	国家标识	否	
	private int Province;//	int	省份标识	否	
	private int City;//	Int	城市标识	否	
	private int County;//	Int	县区标识	否	
	private int Region;//	Int	板块标识	否	
	private int SortIndex;//	Int	排序索引	否	0
	private int Classify_Idx;//	int	分类标识	否	
	private int NewspaperGroup_Idx;//	int	报社集团标识	否	
	private int Newspaper_Idx;//	int	报社标识	否	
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
	public float getAvgConsumption() {
		return AvgConsumption;
	}
	public void setAvgConsumption(float avgConsumption) {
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
	public int getCountry() {
		return Country;
	}
	public void setCountry(int country) {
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
	/**
	 * The two coordinates are doubles and start at 0.0, so an unset position reads as 0.0, 0.0 and
	 * cannot be told apart from a real zero value.
	 */
	private double GPS_X;//	float	X坐标	否	
	private double GPS_Y;//	float	Y坐标	否	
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
	}
}
