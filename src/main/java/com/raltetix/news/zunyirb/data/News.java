/*
 * Stores a news item of a column in ORMLite under its own String Id, so storing the same item
 * again addresses the same row. Every field is read-only here: the values are filled from outside
 * and reached only through the getters. IsReaded is a column of this row, apart from the NewsRead
 * table.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.NewsDao;

/**
 * A news item of a news column (NewsShowType 1 focus, 2 common).
 */
@DatabaseTable(daoClass = NewsDao.class, tableName = "News")
public class News {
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
     * Dates stay as text, and any ordering on them compares characters. They sort as times only
     * when every value has the same fixed format.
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
     * A long, so a numeric sort works on it, unlike the text dates.
     */
    @DatabaseField
    private long OrderNo;
    @DatabaseField
    private boolean IsReaded;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getDefaultImageUrl() {
        return DefaultImageUrl;
    }

    public String getFocusImageUrl() {
        return FocusImageUrl;
    }

    public String getTitleImageUrl() {
        return TitleImageUrl;
    }

    public String getHtmlContentUrl() {
        return HtmlContentUrl;
    }

    public String getIssueDateTime() {
        return IssueDateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public int getNewsShowType() {
        return NewsShowType;
    }

    public int getNewsType() {
        return NewsType;
    }

    public long getOrderNo() {
        return OrderNo;
    }

    /**
     * Returns the stored flag as it is. Because a boolean column defaults to false, a row stored
     * without it reads as unread.
     */
    public boolean getIsReaded() {
        return IsReaded;
    }
}
