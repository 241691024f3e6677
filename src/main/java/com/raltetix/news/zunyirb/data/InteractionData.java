/*
 * Caches an interaction answer in ORMLite under the String Key, so writing the same Key again
 * addresses that one row instead of adding another.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.InteractionDao;

/**
 * A cached interaction answer, looked up by its Key.
 */
@DatabaseTable(daoClass = InteractionDao.class, tableName = "InteractionData")
public class InteractionData {
    @DatabaseField(id = true)
    private String Key;
}
