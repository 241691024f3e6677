/*
 * Stores links between a news item and a parent news id. It refuses duplicate pairs on insert and
 * removes all children of a parent in one transaction.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.NewsRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsRelationDao extends BaseDaoImpl<NewsRelation,String> {
	public NewsRelationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsRelation.class);
	}
	public NewsRelationDao(ConnectionSource connectionSource,Class<NewsRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	/**
	 * If a row with the same NewsId and ParentNewsId is already present, this returns 0 and writes
	 * nothing.
	 */
	@Override
	public int create(NewsRelation data) throws SQLException {
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("NewsId", data.getNews().getId());
		map.put("ParentNewsId", data.getParentNewsId());
		List<NewsRelation> list=this.queryForFieldValues(map);
		if(list.size()==0){
			return super.create(data);
		}else{
			return 0;
		}
	}
	/**
	 * Inside the transaction, delete(newsRelation) resolves to the inherited entity overload, not
	 * back to this method. Any failure rolls back all of the deletions.
	 */
	public void delete(final long parentNewsId) throws SQLException{

		TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
			@Override
			public  Void call() throws Exception {
				List<NewsRelation> relations=NewsRelationDao.this.queryForEq("ParentNewsId", parentNewsId);
				for (NewsRelation newsRelation : relations) {
					NewsRelationDao.this.delete(newsRelation);
				}
				return null;
			}
		});
	}

}
