/*
 * Lists and clears the whole Subjects table; neither method takes a filter.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.tcparam.Subjects;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库：专题表
 */
public class SubjectsDao extends BaseDaoImpl<Subjects,Integer> {

	public SubjectsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Subjects.class);
	}
	public SubjectsDao(ConnectionSource connectionSource,Class<Subjects> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	/**
	 * Returns all rows ordered by Id ascending.
	 */
	public List<Subjects> getList() throws SQLException{
		QueryBuilder<Subjects, Integer> builder=this.queryBuilder();
		builder.orderBy("Id", true);
		return this.query(builder.prepare());
	}
	
	/**
	 * A DeleteBuilder with no where clause deletes every row in the table, and the return value is
	 * the count removed.
	 */
	public int deleteList()throws SQLException{
		return this.delete(this.deleteBuilder().prepare());
	}
}
