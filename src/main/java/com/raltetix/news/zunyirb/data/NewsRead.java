/*
 * Records a read news item as one row keyed by NewsId. Marking the same id again addresses that
 * row instead of adding a second one.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.NewsReadDao;

/**
 * Marks a news item as read.
 */
@DatabaseTable(daoClass = NewsReadDao.class, tableName = "NewsRead")
public class NewsRead {
    @DatabaseField(id = true)
    private String NewsId;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public NewsRead() {
    }

    public NewsRead(String newsId) {
        NewsId = newsId;
    }
}
