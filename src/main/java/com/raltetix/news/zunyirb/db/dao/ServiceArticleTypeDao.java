package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.j256.ormlite.dao.a_2;
import com.j256.ormlite.stmt.c;
import com.j256.ormlite.stmt.e;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 服务页面类别
 */
public class ServiceArticleTypeDao extends a_2<ServiceArticleType,Long> {

	public ServiceArticleTypeDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ServiceArticleType.class);
	}
	public ServiceArticleTypeDao(ConnectionSource connectionSource,Class<ServiceArticleType> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Returns the categories with the given TypeValue in ascending IndexId order.
	 */
	public List<ServiceArticleType> queryList(int typeValue)throws SQLException{
		e<ServiceArticleType, Long> builder=this.queryBuilder();
		builder.where().eq("TypeValue", typeValue);
		builder.orderBy("IndexId", true);
		return this.query(builder.prepare());
	}
	
	/**
	 * Deletes all categories with the given TypeValue and returns the number of rows removed.
	 */
	public int deleteList(int typeValue)throws SQLException{
		c<ServiceArticleType, Long> builder=this.deleteBuilder();
		builder.where().eq("TypeValue", typeValue);
		return this.delete(builder.prepare());
	}
	
	
}
