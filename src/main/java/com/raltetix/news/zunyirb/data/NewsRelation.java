/*
 * Stores one related-news link per row of the NewsRelation table: the related News and the id of
 * the news it hangs under.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.db.dao.NewsRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 新闻和相关新闻关系
 */
@DatabaseTable(daoClass = NewsRelationDao.class, tableName = "NewsRelation")
public class NewsRelation {
    @DatabaseField(generatedId = true)
    long Id;

    /**
     * Only the related news's id is written, into the NewsId column; ParentNewsId must not be
     * null, so both are normally given through the two-argument constructor.
     */
    @DatabaseField(columnName = "NewsId", foreign = true)
    private News News;

    @DatabaseField(canBeNull = false)
    private String ParentNewsId;

    public NewsRelation() {
        //ormlite needs a no-arg constructor
    }

    public NewsRelation(News news, String parentNewsId) {
        this.News = news;
        this.ParentNewsId = parentNewsId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public News getNews() {
        return News;
    }

    public void setNews(News news) {
        News = news;
    }

    public String getParentNewsId() {
        return ParentNewsId;
    }

    public void setParentNewsId(String parentNewsId) {
        ParentNewsId = parentNewsId;
    }
}
