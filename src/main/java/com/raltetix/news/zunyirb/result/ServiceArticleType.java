/*
 * Maps a service-page category to a local ORMLite table and is also the category type inside
 * ServiceSortResult and LinkSortResult entries.
 */
package com.raltetix.news.zunyirb.result;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.ServiceArticleTypeDao;

/**
 * 服务页面类别; 按 TypeValue 存于本地表
 */
@DatabaseTable(daoClass = ServiceArticleTypeDao.class, tableName = "ServiceArticleType")
public class ServiceArticleType {
	/**
	 * Id is a plain column, not marked as a generated or id field, so the stored value is whatever
	 * the object held.
	 */
	@DatabaseField
	private int Id;
	@DatabaseField
	private String SerTypeName;
	@DatabaseField
	private int TypeValue;
	@DatabaseField
	private int IndexId;
	@DatabaseField
	private int IsShow;

	public int getId() {
		return Id;
	}
	public String getSerTypeName() {
		return SerTypeName;
	}
	public int getTypeValue() {
		return TypeValue;
	}
	public int getIsShow() {
		return IsShow;
	}
}
