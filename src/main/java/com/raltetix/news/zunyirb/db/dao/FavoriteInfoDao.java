/*
 * Saves SquareInfo items as FavoriteInfo rows and otherwise relies on ORMLite's inherited
 * operations.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.FavoriteInfo;
import com.raltetix.news.zunyirb.data.SquareInfo;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteInfoDao extends com.j256.ormlite.dao.BaseDaoImpl<FavoriteInfo, String> {

    public FavoriteInfoDao(DatabaseHelper helper)
            throws SQLException {
        super(helper.getConnectionSource(), FavoriteInfo.class);
    }

    public FavoriteInfoDao(ConnectionSource cs, Class<FavoriteInfo> dataClass)
            throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Overloads the inherited create by copying idx, title, detail and image into a new
     * FavoriteInfo and calling createOrUpdate. Saving an item whose id value is already stored
     * updates that row instead of adding a second one.
     */
    public void create(SquareInfo info) throws SQLException {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setIdx(info.getIdx());
        favoriteInfo.setTitle(info.getTitle());
        favoriteInfo.setDetail(info.getDetail());
        favoriteInfo.setImage(info.getImage());
        this.createOrUpdate(favoriteInfo);
    }
}
