/*
 * Stores subject entries in an ORMLite table and is also the element type of GetServiceResult's
 * Subjects list.
 */
package com.raltetix.news.zunyirb.tcparam;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.SubjectsDao;

/**
 * 淘城专题, 缓存于本地表
 */
@DatabaseTable(daoClass = SubjectsDao.class, tableName = "Subjects")
public class Subjects {
	/**
	 * Assigned by the database; Idx is the entry's own id. SortyType keeps its spelling because
	 * field names become column names.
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
	private int SortyType;

	public int getIdx() {
		return Idx;
	}
	public String getTitle() {
		return Title;
	}
	public String getImage() {
		return Image;
	}
	public int getSortyType() {
		return SortyType;
	}
}
