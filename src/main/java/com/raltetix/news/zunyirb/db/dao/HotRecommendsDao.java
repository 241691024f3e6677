/*
 * Reads and clears the whole HotRecommends table, with no filter on either operation.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.tcparam.HotRecommends;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class HotRecommendsDao extends com.j256.ormlite.dao.BaseDaoImpl<HotRecommends, Integer> {

    public HotRecommendsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), HotRecommends.class);
    }

    public HotRecommendsDao(ConnectionSource cs, Class<HotRecommends> dataClass) throws SQLException {
        super(cs, dataClass);
    }

    public List<HotRecommends> getList() throws SQLException {
        QueryBuilder<HotRecommends, Integer> queryBuilder = queryBuilder();
        // Returns every row, lowest Id first; an empty table gives an empty list.
        queryBuilder.orderBy("Id", true);
        return query(queryBuilder.prepare());
    }

    public int deleteList() throws SQLException {
        // With no where clause this delete removes every row in the table. The return value is the
        // number of rows deleted.
        DeleteBuilder<HotRecommends, Integer> queryBuilder = deleteBuilder();
        return delete(queryBuilder.prepare());
    }
}
