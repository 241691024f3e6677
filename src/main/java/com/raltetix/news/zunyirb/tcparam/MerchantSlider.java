/*
 * Stores slider entries in an ORMLite table and is also the element type of GetServiceResult's
 * MerchantSlider list.
 */
package com.raltetix.news.zunyirb.tcparam;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.MerchantSliderDao;

/**
 * 淘城轮播, 缓存于本地表
 */
@DatabaseTable(daoClass = MerchantSliderDao.class, tableName = "MerchantSlider")
public class MerchantSlider {
	/**
	 * Generated locally on insert and separate from Idx, the id the entry itself carries.
	 */
	@DatabaseField(generatedId = true)
	private int Id;
	@DatabaseField
	private int Idx;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String Image;
	@DatabaseField
	private String Url;

	public int getIdx() {
		return Idx;
	}
	public String getTitle() {
		return Title;
	}
	public String getImage() {
		return Image;
	}
	public String getUrl() {
		return Url;
	}
}
