/*
 * Reads and deletes ServiceArticleType rows one TypeValue group at a time.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 服务页面类别
 */
public class ServiceArticleTypeDao extends BaseDaoImpl<ServiceArticleType,Long> {

	public ServiceArticleTypeDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ServiceArticleType.class);
	}
	public ServiceArticleTypeDao(ConnectionSource connectionSource,Class<ServiceArticleType> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Returns every row whose TypeValue matches, sorted by IndexId ascending. An unknown value
	 * gives an empty list.
	 */
	public List<ServiceArticleType> queryList(int typeValue)throws SQLException{
		QueryBuilder<ServiceArticleType, Long> builder=this.queryBuilder();
		builder.where().eq("TypeValue", typeValue);
		builder.orderBy("IndexId", true);
		return this.query(builder.prepare());
	}
	
	/**
	 * Deletes every row with the given TypeValue in a single DELETE statement and returns how many
	 * rows were removed, or 0 when none matched.
	 */
	public int deleteList(int typeValue)throws SQLException{
		DeleteBuilder<ServiceArticleType, Long> builder=this.deleteBuilder();
		builder.where().eq("TypeValue", typeValue);
		return this.delete(builder.prepare());
	}
	
	
}
