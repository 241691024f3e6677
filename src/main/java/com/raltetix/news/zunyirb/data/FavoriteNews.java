/*
 * Stores a kept article with ORMLite under an Id the caller supplies, so keeping the same article
 * again addresses the same row. The object is built only through its setters, and FavoriteType
 * records which kind of favourite the row is. News and service favourites share this one table and
 * its one key space.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.FavoriteNewsDao;

/**
 * An article the user has kept: FavoriteType 4 news, 7 service.
 */
@DatabaseTable(daoClass = FavoriteNewsDao.class, tableName = "FavoriteNews")
public class FavoriteNews {
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private long ClassifyId;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String ImgSrc;
    @DatabaseField
    private String Url;
    @DatabaseField
    private int Type;
    /**
     * Kept as an int flag, while FavoriteService stores its IsReaded as a boolean.
     */
    @DatabaseField
    private int isReaded;
    @DatabaseField
    private int isTopStories;
    /**
     * Set through setFavoriteType. Nothing in this class checks the value against the two kinds in
     * the class comment.
     */
    @DatabaseField
    private int FavoriteType;

    public void setId(long id) {
        Id = id;
    }

    public void setClassifyId(long classifyId) {
        ClassifyId = classifyId;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setIsReaded(int value) {
        isReaded = value;
    }

    public void setIsTopStories(int value) {
        isTopStories = value;
    }

    public void setFavoriteType(int favoriteType) {
        FavoriteType = favoriteType;
    }
}
