/*
 * An OrmLite row of the CacheData table, handled through CacheDao, with Key as the primary key, so
 * there is one cached answer per key. The answer stays as raw text in Json, and TimeStamp and
 * AddTime are plain strings; this class never parses any of them.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.CacheDao;

/**
 * A server answer kept as JSON under its request key, with the time stamp it was fetched for.
 */
@DatabaseTable(daoClass = CacheDao.class, tableName = "CacheData")
public class CacheData {
    @DatabaseField(id = true)
    private String Key;
    @DatabaseField
    private String ClassifyName;
    @DatabaseField
    private String TimeStamp;
    @DatabaseField
    private String AddTime;
    @DatabaseField
    private String Json;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getClassifyName() {
        return ClassifyName;
    }

    public void setClassifyName(String classifyName) {
        ClassifyName = classifyName;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        Json = json;
    }
}
