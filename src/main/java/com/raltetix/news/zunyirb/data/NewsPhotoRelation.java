/*
 * Links one NewsPhoto to a news id as a row of the NewsPhotoRelation table, letting one news item
 * own several photos through several rows.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.db.dao.NewsPhotoRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = NewsPhotoRelationDao.class, tableName = "NewsPhotoRelation")
public class NewsPhotoRelation {
    @DatabaseField(generatedId = true)
    long Id;

    /**
     * The news id is kept as a plain string that must be set, while the photo is stored by its id
     * in the PhotoEntityID column as a foreign field.
     */
    @DatabaseField(canBeNull = false)
    private String NewsId;

    @DatabaseField(columnName = "PhotoEntityID", foreign = true)
    private NewsPhoto Photo;
    
    public NewsPhotoRelation() {
        //ormlite needs a no-arg constructor
    }

    public NewsPhotoRelation(NewsPhoto Photo, String NewsId) {
        this.Photo = Photo;
        this.NewsId = NewsId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
    	NewsId = newsId;
    }


    public NewsPhoto getPhoto() {
        return Photo;
    }

    public void setPhoto(NewsPhoto photo) {
        Photo = photo;
    }
}
