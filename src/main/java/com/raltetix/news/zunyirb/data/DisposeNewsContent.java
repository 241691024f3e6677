/*
 * Adds only the table mapping and reuses BaseNewsContent for everything else, so what a tip-off
 * stores is whatever BaseNewsContent maps.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.db.dao.DisposeNewsDao;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A tip-off the user has submitted, kept in the DisposeNews table as the local history.
 */
@DatabaseTable(daoClass = DisposeNewsDao.class, tableName = "DisposeNews")
public class DisposeNewsContent extends BaseNewsContent {
    private static final long serialVersionUID = 1L;
}
