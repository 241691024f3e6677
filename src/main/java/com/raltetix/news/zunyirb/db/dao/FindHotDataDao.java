/*
 * Lists and clears FindHotData rows grouped by their DataType column.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.result.FindHotData;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FindHotDataDao extends com.j256.ormlite.dao.BaseDaoImpl<FindHotData, Integer> {

    /**
     * Uses the helper's connection source; the second constructor takes one directly.
     */
    public FindHotDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), FindHotData.class);
    }

    public FindHotDataDao(ConnectionSource cs, Class<FindHotData> dataClass) throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Returns all rows of one DataType, lowest Id first, or an empty list when none match.
     */
    public List<FindHotData> getList(int type) throws SQLException {
        QueryBuilder<FindHotData, Integer> queryBuilder = queryBuilder();
        Where<FindHotData, Integer> where = queryBuilder.where();
        where.eq("DataType", type);
        queryBuilder.orderBy("Id", true);
        return query(queryBuilder.prepare());
    }

    /**
     * Deletes only the given DataType, leaving other types in place, and returns the number of
     * rows removed.
     */
    public int deleteList(int type) throws SQLException {
        DeleteBuilder<FindHotData, Integer> queryBuilder = deleteBuilder();
        queryBuilder.where().eq("DataType", type);
        return delete(queryBuilder.prepare());
    }
}
