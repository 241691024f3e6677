/*
 * Looks up the photos attached to one news item by going through the news-photo relation table.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.NewsPhoto;
import com.raltetix.news.zunyirb.data.NewsPhotoRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsPhotoDao extends BaseDaoImpl<NewsPhoto,String> {
	public NewsPhotoDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhoto.class);
	}
	public NewsPhotoDao(ConnectionSource connectionSource,Class<NewsPhoto> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	/**
	 * Selects PhotoEntityID values from relation rows whose NewsId equals id, then returns the
	 * NewsPhoto rows with those ids, sorted by OrderNo ascending. A news id with no relation rows
	 * gives an empty list.
	 */
	public List<NewsPhoto> getNewsPhoto(String id) throws SQLException{
		QueryBuilder<NewsPhotoRelation, Long> dd=new NewsPhotoRelationDao(connectionSource,NewsPhotoRelation.class).queryBuilder();
		dd.selectColumns("PhotoEntityID");
		dd.where().eq("NewsId", id);
		QueryBuilder<NewsPhoto ,String> qb=this.queryBuilder();
		qb.where().in("PhotoEntityID", dd);
		qb.orderBy("OrderNo", true);
		return this.query(qb.prepare());
	}

}
