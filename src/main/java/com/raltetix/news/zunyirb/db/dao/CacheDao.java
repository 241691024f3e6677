/*
 * Reads and writes CacheData rows addressed by their Key column. It offers an existence check, a
 * lookup of the first matching row, and a save that inserts or updates a copied record.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 数据表CacheData的操作类 <br>
 */
public class CacheDao extends com.j256.ormlite.dao.BaseDaoImpl<CacheData, String> {

    public CacheDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), CacheData.class);
    }

    public CacheDao(ConnectionSource cs, Class<CacheData> dataClass)
            throws SQLException {
        super(cs, dataClass);

    }

    /**
     * 函数：isExistsKey(String key) 功能：判断关键字是否存在 <br>
     */
    public boolean isExistsKey(String key) throws SQLException {
        // Runs a count query on Key. Any count above zero means the key is present, so duplicate
        // keys still report true.
        QueryBuilder<CacheData, String> queryBuilder = queryBuilder();
        queryBuilder.setCountOf(true);
        Where<CacheData, String> where = queryBuilder.where();
        where.eq("Key", key);
        if (countOf(queryBuilder.prepare()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 函数：queryData(String key) 功能：获取 <br>
     */
    public CacheData queryData(String key) {
        CacheData cacheData = null;
        QueryBuilder<CacheData, String> queryBuilder = queryBuilder();
        try {
            queryBuilder.where().eq("Key", key);
            // queryForFirst yields null when no row has this key. A SQLException is printed and
            // also turned into null, so callers cannot tell the two cases apart.
            cacheData = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            cacheData = null;
        }
        return cacheData;
    }

    // 保存数据
    public void save(CacheData source) throws SQLException {
        // Copies five fields into a fresh object, so only those values are written and any others
        // keep their defaults. createOrUpdate then inserts the copy or updates the row with the
        // same id value.
        CacheData cacheData = new CacheData();
        cacheData.setClassifyName(source.getClassifyName());
        cacheData.setKey(source.getKey());
        cacheData.setTimeStamp(source.getTimeStamp());
        cacheData.setAddTime(source.getAddTime());
        cacheData.setJson(source.getJson());

        createOrUpdate(cacheData);
    }

}
