/*
 * Maintains the link rows between news items and photos. Inserts skip pairs that already exist.
 * Deleting a news id removes its processed content, its links and any photo left without links,
 * all in one transaction.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.DisposeNewsContent;
import com.raltetix.news.zunyirb.data.NewsPhoto;
import com.raltetix.news.zunyirb.data.NewsPhotoRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsPhotoRelationDao extends BaseDaoImpl<NewsPhotoRelation,Long> {
	public NewsPhotoRelationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhotoRelation.class);
	}
	public NewsPhotoRelationDao(ConnectionSource connectionSource,Class<NewsPhotoRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	/**
	 * Returns 0 and inserts nothing when a row with the same photo id and NewsId already exists;
	 * otherwise it returns the row count from the inherited create.
	 */
	@Override
	public int create(NewsPhotoRelation data) throws SQLException {
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("PhotoEntityID", data.getPhoto().getId());
		map.put("NewsId", data.getNewsId());
		List<NewsPhotoRelation> list=this.queryForFieldValues(map);
		if(list.size()==0){
			return super.create(data);
		}else{
			return 0;
		}
	}
	public void delete(final String newsId) throws SQLException{
		// callInTransaction rolls back every delete if any step throws, so a news item is not left
		// partly removed.
		TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
			@Override
			public  Void call() throws Exception {
				DisposeNewsDao dispDao=new DisposeNewsDao(connectionSource,DisposeNewsContent.class);
				NewsPhotoDao photoDao=new NewsPhotoDao(connectionSource,NewsPhoto.class);
				dispDao.deleteById(newsId);
				List<NewsPhotoRelation> relations=NewsPhotoRelationDao.this.queryForEq("NewsId", newsId);
				for (NewsPhotoRelation newsPhotoRelation : relations) {
					// The link is deleted before the remaining links for the photo are counted. In
					// the reverse order the count would still include this link, and the photo
					// would never be removed.
					NewsPhotoRelationDao.this.delete(newsPhotoRelation);
					List<NewsPhotoRelation> relationss=NewsPhotoRelationDao.this.queryForEq("PhotoEntityID", newsPhotoRelation.getPhoto().getId()); //该照片已不在任何新闻中时删除该照片
					if (relationss.size()==0) {  
						photoDao.deleteById(String.valueOf(newsPhotoRelation.getPhoto().getId()));
					}
				}
				return null;
			}
		});
	}

}
