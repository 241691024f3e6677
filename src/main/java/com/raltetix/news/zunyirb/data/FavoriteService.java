/*
 * Stores a kept service news item with ORMLite. Its columns match News one for one, and News has a
 * getter for each value. The row is keyed by the item's own String Id, so the favourite keeps the
 * same key the item already has. The class has only setters, so it is filled field by field.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.FavoriteServiceDao;

/**
 * A service news item the user has kept.
 */
@DatabaseTable(daoClass = FavoriteServiceDao.class, tableName = "FavoriteService")
public class FavoriteService {
    @DatabaseField(id = true)
    private String Id;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String DefaultImageUrl;
    @DatabaseField
    private String FocusImageUrl;
    @DatabaseField
    private String TitleImageUrl;
    @DatabaseField
    private String HtmlContentUrl;
    /**
     * Both times are stored as text. Any ordering on these columns compares characters, not times,
     * so it matches time order only when every value has the same fixed format.
     */
    @DatabaseField
    private String IssueDateTime;
    @DatabaseField
    private String LastUpdateTime;
    @DatabaseField
    private int NewsShowType;
    @DatabaseField
    private int NewsType;
    /**
     * A long, so a plain numeric sort works on it, unlike the text dates. NewsShowType and
     * NewsType hold the same codes as in News.
     */
    @DatabaseField
    private long OrderNo;
    @DatabaseField
    private boolean IsReaded;

    public void setId(String id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        DefaultImageUrl = defaultImageUrl;
    }

    public void setFocusImageUrl(String focusImageUrl) {
        FocusImageUrl = focusImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        TitleImageUrl = titleImageUrl;
    }

    public void setHtmlContentUrl(String htmlContentUrl) {
        HtmlContentUrl = htmlContentUrl;
    }

    public void setIssueDateTime(String issueDateTime) {
        IssueDateTime = issueDateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public void setNewsShowType(int newsShowType) {
        NewsShowType = newsShowType;
    }

    public void setNewsType(int newsType) {
        NewsType = newsType;
    }

    public void setOrderNo(long orderNo) {
        OrderNo = orderNo;
    }

    public void setIsReaded(boolean isReaded) {
        IsReaded = isReaded;
    }
}
