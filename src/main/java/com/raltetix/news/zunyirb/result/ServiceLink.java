/*
 * Maps one service link to a local ORMLite table. SerTypeName, TypeValue and Follow have setters,
 * so a caller can set the category and follow state a row carries, and clone lets it do that on
 * copies without altering the original.
 */
package com.raltetix.news.zunyirb.result;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;

/**
 * 服务页面链接; 按类别名 SerTypeName 与 TypeValue 存于本地表
 */
@DatabaseTable(daoClass = ServiceLinkDao.class, tableName = "ServiceLink")
public class ServiceLink implements Cloneable {
	@DatabaseField
	private int Id;
	@DatabaseField
	private String Detail;
	@DatabaseField
	private String ImageFile;
	@DatabaseField
	private String Url;
	@DatabaseField
	private String SerTypeName;
	@DatabaseField
	private int TypeValue;
	@DatabaseField
	private int IndexId;
	/**
	 * Reads false until set, so a link counts as not followed by default.
	 */
	@DatabaseField
	private boolean Follow;

	public int getId() {
		return Id;
	}
	public String getDetail() {
		return Detail;
	}
	public String getImageFile() {
		return ImageFile;
	}
	public String getUrl() {
		return Url;
	}
	public void setSerTypeName(String serTypeName) {
		SerTypeName = serTypeName;
	}
	public int getTypeValue() {
		return TypeValue;
	}
	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}
	public boolean isFollow() {
		return Follow;
	}
	public void setFollow(boolean follow) {
		Follow = follow;
	}
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
