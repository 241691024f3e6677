/*
 * Keeps favorited articles as FavoriteNews rows. One method copies an Article in with a favorite
 * type, and the others delete a favorite or test whether it exists, matching on the Id column.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.FavoriteNews;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteNewsDao extends com.j256.ormlite.dao.BaseDaoImpl<FavoriteNews, String> {

	public FavoriteNewsDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(), FavoriteNews.class);
	}

	public FavoriteNewsDao(ConnectionSource cs, Class<FavoriteNews> dataClass)
			throws SQLException {
		super(cs, dataClass);
	}

	/**
	 * Copies nine Article fields into a new FavoriteNews. createOrUpdate inserts it or, when its
	 * id value is already stored, updates that row.
	 */
	public void create(Article article, int flag) throws SQLException {
		FavoriteNews favoriteNews = new FavoriteNews();
		favoriteNews.setClassifyId(article.getClassifyId());
		favoriteNews.setDescription(article.getDescription());
		favoriteNews.setId(article.getId());
		favoriteNews.setImgSrc(article.getImgSrc());
		favoriteNews.setIsReaded(article.getIsReaded());
		favoriteNews.setIsTopStories(article.getIsTopStories());
		favoriteNews.setTitle(article.getTitle());
		favoriteNews.setType(article.getType());
		favoriteNews.setUrl(article.getUrl());
		// 收藏类型：服务模块为7，其余为4
		if (flag == R.id.service_module) {
			favoriteNews
					.setFavoriteType(7);
		} else {
			favoriteNews.setFavoriteType(4);
		}
		this.createOrUpdate(favoriteNews);
	}

	/**
	 * Deletes by the Id column through a delete builder, removing every row with that value. The
	 * return value is the number of rows deleted.
	 */
	public int delete(long articleId) throws SQLException {
		DeleteBuilder<FavoriteNews, String> queryBuilder = deleteBuilder();
		queryBuilder.where().eq("Id", articleId);
		return delete(queryBuilder.prepare());
	}

	/**
	 * Runs a count query; true means at least one favorite has this article id.
	 */
	public boolean isExists(long articleId) throws SQLException {
		QueryBuilder<FavoriteNews, String> queryBuilder = queryBuilder();
		Where<FavoriteNews, String> where = queryBuilder.where();
		queryBuilder.setCountOf(true);
		where.eq("Id", articleId);
		return countOf(queryBuilder.prepare()) > 0;
	}

}
