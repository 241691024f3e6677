/*
 * Links one News to one column id as a row of the NewsColumnRelation table, so one news item can
 * belong to several columns through several rows.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.db.dao.NewsColumnRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = NewsColumnRelationDao.class, tableName = "NewsColumnRelation")
public class NewsColumnRelation {
    @DatabaseField(generatedId = true)
    long Id;

    /**
     * Only the news id is written, into the NewsId column; a relation loaded by ORMLite holds a
     * News with just its id filled in unless it is refreshed.
     */
    @DatabaseField(columnName = "NewsId", foreign = true)
    private News News;

    @DatabaseField(canBeNull = false)
    private long ColumnId;

    public NewsColumnRelation() {
        //ormlite needs a no-arg constructor
    }

    public NewsColumnRelation(News news, long columnId) {
        this.News = news;
        this.ColumnId = columnId;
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

    public long getColumnId() {
        return ColumnId;
    }

    public void setColumnId(long columnId) {
        ColumnId = columnId;
    }


}
