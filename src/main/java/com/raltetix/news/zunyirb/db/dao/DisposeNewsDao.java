/*
 * Gives ORMLite's inherited create, query, update and delete operations for DisposeNewsContent
 * rows keyed by a String id. It is built either from the database helper or from an explicit
 * connection source.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.DisposeNewsContent;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DisposeNewsDao extends com.j256.ormlite.dao.BaseDaoImpl<DisposeNewsContent, String> {

	public DisposeNewsDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(),
				DisposeNewsContent.class);
	}

	public DisposeNewsDao(ConnectionSource cs, Class<DisposeNewsContent> dataClass) throws SQLException {
		super(cs, dataClass);

	}

}
