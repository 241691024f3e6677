/*
 * Saves favorited News items as FavoriteService rows by copying the news record field by field.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.FavoriteService;
import com.raltetix.news.zunyirb.data.News;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteServiceDao extends com.j256.ormlite.dao.BaseDaoImpl<FavoriteService, String> {

    public FavoriteServiceDao(DatabaseHelper helper)
            throws SQLException {
        super(helper.getConnectionSource(), FavoriteService.class);
    }

    public FavoriteServiceDao(ConnectionSource cs, Class<FavoriteService> dataClass)
            throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Copies thirteen News fields, including the image and content URLs, issue and update times
     * and order number, into a new FavoriteService. Fields not set here keep their defaults.
     * createOrUpdate inserts the copy or, when its id value is already stored, overwrites that
     * row, so favoriting the same news twice keeps one entry.
     */
    public void create(News news) throws SQLException {
        FavoriteService favoriteService = new FavoriteService();
        favoriteService.setDefaultImageUrl(news.getDefaultImageUrl());
        favoriteService.setDescription(news.getDescription());
        favoriteService.setFocusImageUrl(news.getFocusImageUrl());
        favoriteService.setHtmlContentUrl(news.getHtmlContentUrl());
        favoriteService.setId(news.getId());
        favoriteService.setIsReaded(news.getIsReaded());
        favoriteService.setIssueDateTime(news.getIssueDateTime());
        favoriteService.setLastUpdateTime(news.getLastUpdateTime());
        favoriteService.setNewsShowType(news.getNewsShowType());
        favoriteService.setNewsType(news.getNewsType());
        favoriteService.setOrderNo(news.getOrderNo());
        favoriteService.setTitle(news.getTitle());
        favoriteService.setTitleImageUrl(news.getTitleImageUrl());
        this.createOrUpdate(favoriteService);
    }
}
