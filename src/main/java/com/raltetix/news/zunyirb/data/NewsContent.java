/*
 * Holds the detail of one news item, stored by ORMLite in the NewsDetail table and named
 * MobileNewsContentDto for the XML mapping. Only the favourite flag adds a column here; the photo
 * group has no database field, so a row read back has a null photo list until setListMobilePhoto
 * is called.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.db.dao.NewsDetailDao;
import com.mapper.xml.annotation.XmlName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻详情
 */
@DatabaseTable(daoClass = NewsDetailDao.class, tableName = "NewsDetail")
@XmlName(name = "MobileNewsContentDto")
public class NewsContent extends BaseNewsContent implements Serializable{

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1922853532429924280L;

    /**
     * 是否收藏
     */
    @DatabaseField
    private boolean IsFavorite;

    /**
     * 图组
     */
    private List<NewsPhoto> ListMobilePhoto;


    public boolean isIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        IsFavorite = isFavorite;
    }


    public List<NewsPhoto> getListMobilePhoto() {
        return ListMobilePhoto;
    }


    public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto) {
        ListMobilePhoto = listMobilePhoto;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
