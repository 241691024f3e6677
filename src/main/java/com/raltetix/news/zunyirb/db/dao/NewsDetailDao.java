/*
 * Plain ORMLite DAO for NewsContent keyed by a String id, with no queries of its own. One
 * constructor takes the helper's connection source, and the other lets another DAO share an
 * existing source.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsDetailDao extends BaseDaoImpl<NewsContent,String> {
	public NewsDetailDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsContent.class);
	}
	public NewsDetailDao(ConnectionSource connectionSource,Class<NewsContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
