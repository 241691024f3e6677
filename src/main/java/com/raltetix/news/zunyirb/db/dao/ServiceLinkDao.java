package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.j256.ormlite.dao.a_2;
import com.j256.ormlite.stmt.c;
import com.j256.ormlite.stmt.e;
import com.j256.ormlite.stmt.m;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 服务页面链接
 */
public class ServiceLinkDao extends a_2<ServiceLink,Long> {

	public ServiceLinkDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ServiceLink.class);
	}
	public ServiceLinkDao(ConnectionSource connectionSource,Class<ServiceLink> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Returns links matching both the type name and TypeValue, in ascending IndexId order.
	 */
	public List<ServiceLink> queryServiceLinkList(String serTypeName,int typeValue)throws SQLException{
		e<ServiceLink, Long> builder=this.queryBuilder();
		m<ServiceLink, Long> where=builder.where();
		where.eq("SerTypeName", serTypeName);
		where.and();
		where.eq("TypeValue", typeValue);
		builder.orderBy("IndexId", true);
		return this.query(builder.prepare());
	}
	
	/**
	 * Deletes links matching both the type name and TypeValue; returns rows removed.
	 */
	public int deleteList(String serTypeName,int typeValue)throws SQLException{
		c<ServiceLink, Long> builder=this.deleteBuilder();
		m<ServiceLink, Long> where=builder.where();
		where.eq("SerTypeName", serTypeName);
		where.and();
		where.eq("TypeValue", typeValue);
		return this.delete(builder.prepare());
	}
	
	
}
