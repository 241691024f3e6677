/*
 * Maps one classify row for ORMLite. Id is the primary key and comes from the data itself rather
 * than being generated, so storing the same Id again addresses the same row. Only ColumnIsAdd and
 * Position can be changed after loading, and they hold the user's tab bar choice and order.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;

/**
 * A classify (news column or service category) from /api/Article/Classify, kept in the Classify
 * table.
 */
@DatabaseTable(daoClass = ClassifyDao.class, tableName = "Classify")
public class ClassifyInfo {
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private String Name;
    /** an address of its own (H5 column), empty for an article list */
    @DatabaseField
    private String Url;
    @DatabaseField
    private long SortIndex;
    /** "1" when the user has the column in the tab bar */
    @DatabaseField
    private String ColumnIsAdd;
    /** place in the user's tab bar */
    @DatabaseField(columnName = "position")
    private int Position;

    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public String getColumnIsAdd() {
        return ColumnIsAdd;
    }

    public void setColumnIsAdd(String columnIsAdd) {
        ColumnIsAdd = columnIsAdd;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int value) {
        Position = value;
    }
}
