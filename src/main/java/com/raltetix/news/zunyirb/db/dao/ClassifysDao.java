/*
 * Lists and deletes Classifys rows grouped by their TypeValue column.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.tcparam.Classifys;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ClassifysDao extends com.j256.ormlite.dao.BaseDaoImpl<Classifys, Integer> {

    /**
     * Both constructors bind Classifys with an Integer id; this one takes its connection source
     * from the helper.
     */
    public ClassifysDao(DatabaseHelper helper)
            throws SQLException {
        super(helper.getConnectionSource(), Classifys.class);
    }

    public ClassifysDao(ConnectionSource cs, Class<Classifys> dataClass)
            throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Returns every row of one TypeValue in ascending Id order. An unmatched value gives an empty
     * list.
     */
    public List<Classifys> getList(int typeValue) throws SQLException {
        QueryBuilder<Classifys, Integer> queryBuilder = queryBuilder();
        Where<Classifys, Integer> where = queryBuilder.where();
        where.eq("TypeValue", typeValue);
        queryBuilder.orderBy("Id", true);
        return query(queryBuilder.prepare());
    }

    /**
     * Removes all rows of the given TypeValue and returns how many were deleted, which is 0 when
     * none matched.
     */
    public int deleteList(int typeValue) throws SQLException {
        DeleteBuilder<Classifys, Integer> queryBuilder = deleteBuilder();
        queryBuilder.where().eq("TypeValue", typeValue);
        return delete(queryBuilder.prepare());
    }
}
