/*
 * Records read news items: create(String) wraps a news id in a new NewsRead, inserts it and
 * returns the inherited create's row count.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.NewsRead;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsReadDao extends BaseDaoImpl<NewsRead,String> {
	public NewsReadDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsRead.class);
	}
	public NewsReadDao(ConnectionSource connectionSource,Class<NewsRead> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	/**
	 * Overloads rather than overrides create, so create(NewsRead) stays available unchanged.
	 */
	public int create(String newsId) throws SQLException{
		NewsRead nr=new NewsRead(newsId);
		return super.create(nr);
	}

}
