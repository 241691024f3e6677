/*
 * Reads paged lists of News rows that belong to one column. The column-to-news relation table
 * serves as an IN sub-select on the news Id. Each query filters by NewsShowType (2 for the paged
 * lists, 1 for the focus list) and sorts by OrderNo descending, so the highest OrderNo comes
 * first.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.News;
import com.raltetix.news.zunyirb.data.NewsColumnRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsDao extends BaseDaoImpl<News,String>{
	public NewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), News.class);
	}
	public NewsDao(ConnectionSource connectionSource,Class<News> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	
	/**
	 * curPage is zero-based: curPage 2 with pageSize 10 skips 20 rows and returns at most 10. A
	 * page past the end yields an empty list.
	 */
	public List<News> getCommonNewsByColumn(long columnId,long curPage,long pageSize) throws SQLException{
		
		// A relation DAO is built on the same connectionSource only to get a query builder; its
		// NewsId column becomes the set that the outer Id must be in.
		QueryBuilder<NewsColumnRelation, Long> dd=new NewsColumnRelationDao(connectionSource,NewsColumnRelation.class).queryBuilder();
		dd.selectColumns("NewsId");
		dd.where().eq("ColumnId", columnId);
		QueryBuilder<News ,String> qb=this.queryBuilder();
		qb.where().in("Id", dd).and().eq("NewsShowType", 2);
		qb.orderBy("OrderNo", false);
		qb.offset(curPage*pageSize);
		qb.limit(pageSize);
		return this.query(qb.prepare());
	}
	
	/**
	 * Runs the same query as getCommonNewsByColumn. A flag of 1 keeps the plain page offset, and
	 * any other flag shifts the offset back by lastCount rows.
	 */
	public List<News> getCommonNewsByColumn1(long columnId,long curPage,int lastCount,long pageSize,long flag) throws SQLException{
		QueryBuilder<NewsColumnRelation, Long> dd=new NewsColumnRelationDao(connectionSource,NewsColumnRelation.class).queryBuilder();
		dd.selectColumns("NewsId");
		dd.where().eq("ColumnId", columnId);
		QueryBuilder<News ,String> qb=this.queryBuilder();
		qb.where().in("Id", dd).and().eq("NewsShowType", 2);
		
		qb.orderBy("OrderNo", false);
		if(flag==1)
			qb.offset(curPage*pageSize);
		else {
			// Example: curPage 2, pageSize 10, lastCount 3 gives offset 17. The offset
			// is clamped at zero when lastCount exceeds the page start.
			qb.offset(Math.max(0L, curPage*pageSize-lastCount));//按上次刷新的条数修正偏移量
		}
		qb.limit(pageSize);
		return this.query(qb.prepare());
	}
	
	public List<News> getFocusNewsByColumn(long columnId) throws SQLException{
	    
		QueryBuilder<NewsColumnRelation, Long> dd=new NewsColumnRelationDao(connectionSource,NewsColumnRelation.class).queryBuilder();
		dd.selectColumns("NewsId");
		dd.where().eq("ColumnId", columnId);
		QueryBuilder<News ,String> qb=this.queryBuilder();
		qb.where().in("Id", dd).and().eq("NewsShowType", 1);
		qb.orderBy("OrderNo", false);
		//默认照片新闻个数为5
		qb.offset(0L);
		qb.limit(5L);
		
		return this.query(qb.prepare());
	}

}
