/*
 * Looks up InteractionData rows by their Key column and offers four ways to build the DAO.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.InteractionData;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 数据表InteractionData的操作类 <br>
 */
public class InteractionDao extends com.j256.ormlite.dao.BaseDaoImpl<InteractionData, String> {

    /**
     * 函数：必须 构造函数 功能：初始化InteractionDao 参数：Class<InteractionData> dataClass
     * <br>
     */
    public InteractionDao(Class<InteractionData> dataClass)
            throws SQLException {
        // Without a connection source, the DAO cannot be used until ORMLite's setConnectionSource
        // and initialize are called on it.
        super(dataClass);
    }

    /**
     * 函数：必须 构造函数 功能：初始化InteractionDao 参数：ConnectionSource
     * connectionSource,Class<InteractionData> dataClass <br>
     */
    public InteractionDao(ConnectionSource connectionSource,
                          Class<InteractionData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 函数：必须 构造函数 功能：初始化InteractionDao 参数：ConnectionSource
     * connectionSource,DatabaseTableConfig<InteractionData> tableConfig <br>
     */
    public InteractionDao(ConnectionSource connectionSource,
                          com.j256.ormlite.table.DatabaseTableConfig<InteractionData> tableConfig) throws SQLException {
        // Takes a prebuilt table configuration instead of reading the mapping from the class.
        super(connectionSource, tableConfig);
    }

    /**
     * Equivalent to the two-argument form with the helper's connection source.
     */
    public InteractionDao(DatabaseHelper cacheHelper) throws SQLException {
        super(cacheHelper.getConnectionSource(), InteractionData.class);
    }

    public InteractionData queryData(String key) {
        InteractionData cacheData = null;
        QueryBuilder<InteractionData, String> queryBuilder = queryBuilder();
        try {
            queryBuilder.where().eq("Key", key);
            // Returns the first row with this key. It returns null both when no row matches and
            // when the query throws; the exception is only printed.
            cacheData = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            cacheData = null;
            e.printStackTrace();
        }
        return cacheData;
    }
}
