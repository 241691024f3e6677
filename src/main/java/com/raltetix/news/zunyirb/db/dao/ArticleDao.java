/*
 * Queries and bulk-deletes cached Article rows by classify id or classify type, together with a
 * top-story flag stored as 1 or 0. Existence and count checks run count queries, while the list
 * methods add a zero-based page offset and sort by ascending SortIndex. The delete methods clear
 * every row of one classify id or type, whatever its flag.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 功能：数据库Article的操作 <br>
 */
public class ArticleDao extends com.j256.ormlite.dao.BaseDaoImpl<Article, String> {

    public ArticleDao(DatabaseHelper helper)
            throws SQLException {
        super(helper.getConnectionSource(), Article.class);
    }

    public ArticleDao(ConnectionSource cs, Class<Article> dataClass)
            throws SQLException {
        super(cs, dataClass);

    }

    /**
     * Returns true only when a row matches all three conditions: the same ClassifyId, the same Id,
     * and isTopStories equal to 1 for true or 0 for false. A count of 0 gives false.
     */
    public boolean isExistsId(long articleId, long cId, boolean isTop)
            throws SQLException {
        boolean flag = false;
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", cId);
        where.and();
        where.eq("Id", articleId);
        where.and();
        where.eq("isTopStories", isTop ? 1 : 0);
        if (countOf(queryBuilder.prepare()) > 0)
            flag = true;
        return flag;
    }

    /**
     * Counts the rows of one classify id within either the top-story or the ordinary group, using
     * the same 1/0 flag mapping as isExistsId.
     */
    public long queryCount(long cId, boolean isTop) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", cId);
        where.and();
        where.eq("isTopStories", isTop ? 1 : 0);
        return countOf(queryBuilder.prepare());
    }

    public List<Article> queryList(long cId, boolean isTop,
                                   long currentPageIndex, long pageSize) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyId", cId);
        where.and();
        where.eq("isTopStories", isTop ? 1 : 0);
        // The page index is zero-based. For example, page 2 with pageSize 20 skips 40 rows and
        // returns rows 41 to 60 in ascending SortIndex order.
        queryBuilder.offset((currentPageIndex * pageSize));
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("SortIndex", true);
        return query(queryBuilder.prepare());
    }

    /**
     * Uses the same paging and ordering as queryList, but selects by ClassifyType instead of
     * ClassifyId.
     */
    public List<Article> queryClassifyList(int classifyType, boolean isTop,
                                           long currentPageIndex, long pageSize) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyType", classifyType);
        where.and();
        where.eq("isTopStories", isTop ? 1 : 0);
        queryBuilder.offset((currentPageIndex * pageSize));
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("SortIndex", true);
        return query(queryBuilder.prepare());
    }

    /**
     * Deletes every Article of one classify id, top story or not, and returns the number of rows
     * removed.
     */
    public int deleteList(long classifyId) throws SQLException {
        DeleteBuilder<Article, String> queryBuilder = deleteBuilder();
        queryBuilder.where().eq("ClassifyId", classifyId);
        return delete(queryBuilder.prepare());
    }

    /**
     * Deletes by ClassifyType across every classify id of that type and returns the deleted row
     * count.
     */
    public int deleteClassifyList(int classifyType) throws SQLException {
        DeleteBuilder<Article, String> queryBuilder = deleteBuilder();
        queryBuilder.where().eq("ClassifyType", classifyType);
        return delete(queryBuilder.prepare());
    }

}
