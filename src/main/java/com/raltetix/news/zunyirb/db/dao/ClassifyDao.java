/*
 * Reads ClassifyInfo rows through their links in the ClassifyRelation table. Both relation-based
 * queries create a ClassifyRelationDao on this DAO's own connection source and filter relations by
 * ClassifyType, and also by ServiceId unless newsId is -1. One query counts those relations; the
 * other uses their ClassifyId values as a subquery to load the matching ClassifyInfo rows. A raw
 * query supplies the next SortIndex.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库ClassifyInfo的操作
 */
public class ClassifyDao extends com.j256.ormlite.dao.BaseDaoImpl<ClassifyInfo, String> {

    public ClassifyDao(DatabaseHelper helper)
            throws SQLException {
        super(helper.getConnectionSource(), ClassifyInfo.class);
    }

    public ClassifyDao(ConnectionSource cs, Class<ClassifyInfo> dataClass)
            throws SQLException {
        super(cs, dataClass);
    }

    public long queryMaxSortIndex() throws SQLException {
        // Returns the largest SortIndex in the Classify table plus one, read as a long from the
        // first result column. For a maximum of 5 it returns 6.
        String sql = "select max(SortIndex) + 1 from Classify";
        return queryRawValue(sql);
    }

    // 根据分类类型和分类对象获取分类的总数量
    public long queryClassifyCount(long classifyType, long newsId)
            throws SQLException {
        ClassifyRelationDao nrdao = new ClassifyRelationDao(connectionSource,
                ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> queryBuilder = nrdao.queryBuilder();
        queryBuilder.setCountOf(true);
        Where<ClassifyRelation, Long> where = queryBuilder.where();
        where.eq("ClassifyType", classifyType);
        // A newsId of -1 drops the ServiceId condition and counts every relation of the type. Any
        // other value narrows the count to that one service.
        if (newsId != -1) {
            where.and();
            where.eq("ServiceId", newsId);
        }
        return nrdao.countOf(queryBuilder.prepare());
    }

    /**
     * 函数：queryClassifyList(long classifyType,long newsId) 功能：通过 分类类型和分类对象
     * 获取分类列表 <br>
     */
    public List<ClassifyInfo> queryClassifyList(long classifyType, long newsId)
            throws SQLException {
        ClassifyRelationDao nrdao = new ClassifyRelationDao(connectionSource,
                ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> nrbuilder = nrdao.queryBuilder();
        // Only ClassifyId is selected, so this builder can serve as the IN subquery on Id below.
        nrbuilder.selectColumns("ClassifyId");
        Where<ClassifyRelation, Long> nrbwhere = nrbuilder.where();
        nrbwhere.eq("ClassifyType", classifyType);
        if (newsId != -1) {
            nrbwhere.and();
            nrbwhere.eq("ServiceId", newsId);
        }

        QueryBuilder<ClassifyInfo, String> queryBuilder = queryBuilder();
        Where<ClassifyInfo, String> where = queryBuilder.where();
        where.in("Id", nrbuilder);
        // Results come back by SortIndex descending, highest first.
        queryBuilder.orderBy("SortIndex", false);
        return query(queryBuilder.prepare());
    }

}
