/*
 * Links News rows to columns through NewsId and ColumnId. Creation skips a pair that is already
 * linked. Deleting a column removes its links inside one transaction and also deletes each news
 * item left without any column.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.News;
import com.raltetix.news.zunyirb.data.NewsColumnRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsColumnRelationDao extends
		com.j256.ormlite.dao.BaseDaoImpl<NewsColumnRelation, Long> {

	public NewsColumnRelationDao(DatabaseHelper helper)
			throws SQLException {

		super(helper.getConnectionSource(),
				NewsColumnRelation.class);
	}

	public NewsColumnRelationDao(ConnectionSource cs,
			Class<NewsColumnRelation> dataClass) throws SQLException {
		super(cs, dataClass);

	}

	@Override
	public int create(NewsColumnRelation newsColumnRelation)
			throws SQLException {
		// Returns 0 without inserting when a row with the same NewsId and ColumnId exists.
		// getNews() must be non-null.
		int ret = 0;
		Map<String, Object> where = new HashMap<String, Object>();
		where.put("NewsId", newsColumnRelation.getNews().getId());
		where.put("ColumnId", newsColumnRelation.getColumnId());

		List<NewsColumnRelation> list = queryForFieldValues(where);
		if (list.size() == 0) {
			ret = super.create(newsColumnRelation);
		}
		return ret;
	}

	public void delete(long cId) throws SQLException {
		// Runs inside one transaction, so an exception rolls back every link and news deletion
		// made for this column.
		TransactionManager.callInTransaction(connectionSource,
				new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						NewsDao ndao = new NewsDao(connectionSource,
								News.class);
						List<NewsColumnRelation> list = queryForEq("ColumnId", cId);
						for (NewsColumnRelation nr : list) {
							// The link is deleted before the remaining links are queried. A news
							// item that belonged only to this column therefore reaches 0 and is
							// removed by id.
							delete(nr);
							// 新闻不再属于任何栏目时一并删除
							List<?> listCInfo = queryForEq("NewsId",
									nr.getNews().getId());
							if (listCInfo.size() == 0) {
								ndao.deleteById(nr.getNews().getId());
							}
						}
						return null;
					}
				});

	}

}
