/*
 * Reads and deletes ServiceLink rows selected by the pair of SerTypeName and TypeValue; both
 * builders join the two conditions with AND.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 服务页面链接
 */
public class ServiceLinkDao extends BaseDaoImpl<ServiceLink,Long> {

	public ServiceLinkDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ServiceLink.class);
	}
	public ServiceLinkDao(ConnectionSource connectionSource,Class<ServiceLink> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Both conditions must hold. The Where calls run in the order eq, and, eq, which ORMLite
	 * combines as SerTypeName = ? AND TypeValue = ?. Results are sorted by IndexId ascending.
	 */
	public List<ServiceLink> queryServiceLinkList(String serTypeName,int typeValue)throws SQLException{
		QueryBuilder<ServiceLink, Long> builder=this.queryBuilder();
		Where<ServiceLink, Long> where=builder.where();
		where.eq("SerTypeName", serTypeName);
		where.and();
		where.eq("TypeValue", typeValue);
		builder.orderBy("IndexId", true);
		return this.query(builder.prepare());
	}
	
	/**
	 * Removes only rows that match both values and returns the number deleted, or 0 when nothing
	 * matched.
	 */
	public int deleteList(String serTypeName,int typeValue)throws SQLException{
		DeleteBuilder<ServiceLink, Long> builder=this.deleteBuilder();
		Where<ServiceLink, Long> where=builder.where();
		where.eq("SerTypeName", serTypeName);
		where.and();
		where.eq("TypeValue", typeValue);
		return this.delete(builder.prepare());
	}
	
	
}
