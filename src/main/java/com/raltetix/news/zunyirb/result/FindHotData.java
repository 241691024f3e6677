/*
 * Maps a Discover-page activity to a local ORMLite table. The same class is also the element type
 * of TopArtResult's list, so fetched entries can be stored without conversion. DataType is the
 * only column a caller can assign; every other value arrives only by reflection.
 */
package com.raltetix.news.zunyirb.result;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.FindHotDataDao;

/**
 * 发现页的活动 (轮播与热门), 按 DataType 存于本地表
 */
@DatabaseTable(daoClass = FindHotDataDao.class, tableName = "FindHotData")
public class FindHotData {
	/**
	 * generatedId lets the database assign Id on insert, so two rows with the same ActivityID can
	 * coexist.
	 */
	@DatabaseField(generatedId = true)
	private int Id;
	@DatabaseField
	private int DataType;
	@DatabaseField
	private int ActivityID;
	@DatabaseField
	private String ActivityName;
	@DatabaseField
	private int ActivityType;
	@DatabaseField
	private String ActivityAddress;
	@DatabaseField
	private String RegistActivityType;
	@DatabaseField
	private String Image;
	/**
	 * ORMLite takes column names from field names by default, so renaming a field such as
	 * SilderImage changes the table schema.
	 */
	@DatabaseField
	private String SilderImage;
	@DatabaseField
	private String Url;

	public void setDataType(int dataType) {
		DataType = dataType;
	}
	public int getActivityID() {
		return ActivityID;
	}
	public String getActivityName() {
		return ActivityName;
	}
	public int getActivityType() {
		return ActivityType;
	}
	public String getActivityAddress() {
		return ActivityAddress;
	}
	public String getRegistActivityType() {
		return RegistActivityType;
	}
	public String getImage() {
		return Image;
	}
	public String getSilderImage() {
		return SilderImage;
	}
	public String getUrl() {
		return Url;
	}
}
