/*
 * Holds the fields of a user-action report, such as an article id and title, the click position,
 * the column and the action type. The constructor fills IP from the device info and TokenId from
 * the stored preferences, so both are read once at construction and do not follow later changes.
 * Every other field starts null or zero until the caller sets it. NewspaperGroupIdx starts as the
 * same group id string that the other parameter classes use.
 */
package com.raltetix.news.zunyirb.net.data;

import com.raltetix.news.zunyirb.common.AppContents;

public class ActionParam
{ 
	private String IP;
	private String ArticleIdx; // 文章id
	private float ClickPointX;
	private float ClickPointY;
	private String GPS; //用户位置信息
	private String Uidx; //用户编号
	/**
	 * ColumnIdx is a long, unlike the other ids, so it reads 0 rather than null when never set.
	 */
	private long ColumnIdx;
	private String ColumnName;
	private String ActionType;//操作类型
	private String IsImage;//是否使用了无图模式
	private String Title;//文章标题
	private String NewspaperGroupIdx = "2414";
	private String ModelIdx;//文章所在模板
	private String TableIdx;//文章所在表
	private String DeviceKey;
	private String TokenId;
	private String ViewUrl;  
	
	public String getUidx() {
		return Uidx;
	}
	
	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}
 
	public float getClickPointX() {
		return ClickPointX;
	}

	public void setClickPointX(float clickPointX) {
		ClickPointX = clickPointX;
	}

	public float getClickPointY() {
		return ClickPointY;
	}

	public void setClickPointY(float clickPointY) {
		ClickPointY = clickPointY;
	}

	public String getTokenId() {
		return TokenId;
	}

	public void setTokenId(String tokenId) {
		TokenId = tokenId;
	}

	public ActionParam()
	{
		IP = AppContents.getDeviceInfo().getIPAddress();
		TokenId = AppContents.getPreferences().getmBaiduUid();
	}
	public String getArticleIdx() {
		return ArticleIdx;
	}
	public void setArticleIdx(String articleIdx) {
		ArticleIdx = articleIdx;
	}
	public String getGPS() {
		return GPS;
	}
	public void setGPS(String gPS) {
		GPS = gPS;
	}
	public long getColumnIdx() {
		return ColumnIdx;
	}
	public void setColumnIdx(long columnIdx) {
		ColumnIdx = columnIdx;
	}
	public String getColumnName() {
		return ColumnName;
	}
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	public String getActionType() {
		return ActionType;
	}
	public void setActionType(String actionType) {
		ActionType = actionType;
	}
	public String getIsImage() {
		return IsImage;
	}
	public void setIsImage(String isImage) {
		IsImage = isImage;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getNewsPaperGroupIdx() {
		return NewspaperGroupIdx;
	}
	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		NewspaperGroupIdx = newsPaperGroupIdx;
	}
	/**
	 * Maps -1 to an empty string and any other value to its decimal text, so 42 becomes "42". Uidx
	 * has no plain String setter and stays null until this is called.
	 */
	public void setUidx(long uidx)
	{
		if(uidx == -1)
			this.Uidx = "";
		else
			this.Uidx = "" + uidx;
	}
	public String getModelIdx() {
		return ModelIdx;
	}
	public void setModelIdx(String modelIdx) {
		ModelIdx = modelIdx;
	}
	public String getTableIdx() {
		return TableIdx;
	}
	public void setTableIdx(String tableIdx) {
		TableIdx = tableIdx;
	}
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public String getViewUrl() {
		return ViewUrl;
	}
	public void setViewUrl(String viewUrl) {
		ViewUrl = viewUrl;
	} 

	
}
