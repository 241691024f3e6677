package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.e;
import com.j256.ormlite.stmt.m;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库ClassifyInfo的操作
 */
public class ClassifyDao extends com.j256.ormlite.dao.a_2<ClassifyInfo, String> {

    public ClassifyDao(DatabaseHelper paramDatabaseHelper)
            throws SQLException {
        super(paramDatabaseHelper.getConnectionSource(), ClassifyInfo.class);
    }

    public ClassifyDao(ConnectionSource cs, Class<ClassifyInfo> dataClass)
            throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Returns one more than the largest SortIndex in Classify, so a new row can be placed after
     * all existing ones.
     */
    public long queryMaxSortIndex() throws SQLException {
        String sql = "select max(SortIndex) + 1 from Classify";
        return queryRawValue(sql);
    }

    // 根据分类类型和分类对象获取分类的总数量
    public long queryClassifyCount(long classifyType, long newsId)
            throws SQLException {
        ClassifyRelationDao nrdao = new ClassifyRelationDao(connectionSource,
                ClassifyRelation.class);
        e<ClassifyRelation, Long> queryBuilder = nrdao.queryBuilder();
        queryBuilder.setCountOf(true);
        m<ClassifyRelation, Long> where = queryBuilder.where();
        where.eq("ClassifyType", classifyType);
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
        e<ClassifyRelation, Long> nrbuilder = nrdao.queryBuilder();
        nrbuilder.selectColumns("ClassifyId");
        m<ClassifyRelation, Long> nrbwhere = nrbuilder.where();
        nrbwhere.eq("ClassifyType", classifyType);
        if (newsId != -1) {
            nrbwhere.and();
            nrbwhere.eq("ServiceId", newsId);
        }

        e<ClassifyInfo, String> queryBuilder = queryBuilder();
        m<ClassifyInfo, String> where = queryBuilder.where();
        where.in("Id", nrbuilder);
        queryBuilder.orderBy("SortIndex", false);
        return query(queryBuilder.prepare());
    }

}
