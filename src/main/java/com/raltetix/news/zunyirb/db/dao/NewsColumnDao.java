/*
 * Queries NewsColumn rows under one parent column, whose id is read from
 * AppContents.getParameters().getNewsColumnId() on each call. IsNavi splits the children into
 * navigation columns and the rest. Each filtered list is ordered by ascending OrderNo, and the
 * combined list puts navigation columns first. The delete clears every row that has a parent.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.NewsColumn;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsColumnDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsColumn, Long> {

	public NewsColumnDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(), NewsColumn.class);

	}

	public NewsColumnDao(ConnectionSource cs, Class<NewsColumn> dataClass)
			throws SQLException {
		super(cs, dataClass);

	}

	/**
	 * 函数：queryNaviColumnList() 功能：查询所有顶部的栏目 <br>
	 */
	public List<NewsColumn> queryNaviColumnList() throws SQLException {
		// Selects only direct children of the configured parent that have IsNavi true. The parent
		// id is fetched again on every call, so a change takes effect on the next query.
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		Where<NewsColumn, Long> where = queryBuilder.where();
		where.eq("ParentID", AppContents.getParameters().getNewsColumnId());
		where.and();
		where.eq("IsNavi", true);
		queryBuilder.orderBy("OrderNo", true);
		return query(queryBuilder.prepare());
	}
	/**
	 * 函数：queryNaviCount() 功能：查询是否存在顶部的栏目 <br>
	 */
	public boolean queryNaviCount() throws SQLException {
		boolean flag=false;
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		queryBuilder.setCountOf(true);
		Where<NewsColumn, Long> where = queryBuilder.where();
		where.eq("ParentID", AppContents.getParameters().getNewsColumnId());
		where.and();
		where.eq("IsNavi", true);
		queryBuilder.orderBy("OrderNo", true);
		// Returns true when at least one navigation child exists and false for a count of zero.
		if (countOf(queryBuilder.prepare() ) > 0) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 函数：queryMoreColumnList() 功能：查询所有隐藏的栏目 <br>
	 */
	public List<NewsColumn> queryMoreColumnList() throws SQLException {
		// Selects the same parent's children with IsNavi false, ordered by ascending OrderNo.
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		Where<NewsColumn, Long> where = queryBuilder.where();
		where.eq("ParentID", AppContents.getParameters().getNewsColumnId());
		where.and();
		where.eq("IsNavi", false);

		queryBuilder.orderBy("OrderNo", true);
		return query(queryBuilder.prepare());
	}

	/**
	 * 函数：queryNewsColumnList() 功能：查询所有可见栏目(包括顶部和更多)
	 */
	public List<NewsColumn> queryNewsColumnList() throws SQLException {
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();

		queryBuilder.where().eq("ParentID",
				AppContents.getParameters().getNewsColumnId());

		// Sorting IsNavi descending puts true before false, then OrderNo ascending orders each
		// group. For example, navi A with OrderNo 2, hidden B with 1 and navi C with 1 come back
		// as C, A, B.
		queryBuilder.orderBy("IsNavi", false);
		queryBuilder.orderBy("OrderNo", true);

		return query(queryBuilder.prepare());
	}

	/**
	 * 函数：deleteAll() 功能：删除所有父ID不为空的栏目
	 */
	public int deleteAll() throws SQLException {
		DeleteBuilder<NewsColumn, Long> queryBuilder = deleteBuilder();
		// Rows with a null ParentID are kept, so only child columns are removed. The number
		// deleted is returned.
		queryBuilder.where().isNotNull("ParentID");
		return delete(queryBuilder.prepare());
	}

}
