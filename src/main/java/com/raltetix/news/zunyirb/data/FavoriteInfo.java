/*
 * Stores a kept square entry with ORMLite under Idx, a primary key the caller supplies, so saving
 * the same Idx twice addresses one row. The class has only setters and is filled by hand. It has
 * the same four fields as SquareInfo.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.FavoriteInfoDao;

/**
 * A square (shop) entry the user has kept.
 */
@DatabaseTable(daoClass = FavoriteInfoDao.class, tableName = "FavoriteInfo")
public class FavoriteInfo {
    @DatabaseField(id = true)
    private long Idx;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Detail;
    @DatabaseField
    private String Image;

    public void setIdx(long idx) {
        Idx = idx;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public void setImage(String image) {
        Image = image;
    }
}
