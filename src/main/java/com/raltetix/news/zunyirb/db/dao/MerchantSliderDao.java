/*
 * Reads and clears the whole merchant slider table, made of MerchantSlider rows with an Integer
 * id.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.tcparam.MerchantSlider;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * merchant_slider表
 */
public class MerchantSliderDao extends com.j256.ormlite.dao.BaseDaoImpl<MerchantSlider, Integer> {

    /**
     * Binds MerchantSlider to the helper's connection source.
     */
    public MerchantSliderDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), MerchantSlider.class);
    }

    public MerchantSliderDao(ConnectionSource cs, Class<MerchantSlider> dataClass) throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Returns every slide in ascending Id order, with no filter or limit.
     */
    public List<MerchantSlider> getList() throws SQLException {
        QueryBuilder<MerchantSlider, Integer> queryBuilder = queryBuilder();
        queryBuilder.orderBy("Id", true);
        return query(queryBuilder.prepare());
    }

    public int deleteList() throws SQLException {
        // An unfiltered delete builder removes all rows and returns the count deleted, which is 0
        // for an empty table.
        DeleteBuilder<MerchantSlider, Integer> queryBuilder = deleteBuilder();
        return delete(queryBuilder.prepare());
    }
}
