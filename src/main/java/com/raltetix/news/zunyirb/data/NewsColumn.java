/*
 * Describes one news column, stored in the NewsColumn table through ORMLite and passed between
 * Android components as a Parcelable. The child list has no database field and is not parcelled,
 * so it exists only in memory. writeToParcel and the Parcel constructor both handle the BaseColumn
 * part first through the superclass, then the same five fields in the same order.
 */
package com.raltetix.news.zunyirb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zunyirb.db.dao.NewsColumnDao;
import com.mapper.xml.annotation.XmlName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 新闻栏目实体
 */
@XmlName(name = "TSNewsColumn")
@DatabaseTable(daoClass = NewsColumnDao.class, tableName = "NewsColumn")
public class NewsColumn extends BaseColumn {
    /**
     * 是否标题
     */
    @DatabaseField
    private boolean IsHeading;

    /**
     * 是否叶子节点
     */
    @DatabaseField
    private boolean IsLeafNode;

    /**
     * 时间戳
     */
    @DatabaseField
    private String LastUpdateTime;

    /**
     * 子栏目列表
     */
    private List<NewsColumn> ListTSNewsColumn;

    /**
     * 父栏目ID
     */
    @DatabaseField
    private long ParentID;

    /**
     * 栏目类型
     */
    @DatabaseField
    private int Type;

    /**
     * ORMLite builds rows through this public no-arg constructor.
     */
    public NewsColumn() {
        super();
    }

    public boolean isIsHeading() {
        return IsHeading;
    }

    public void setIsHeading(boolean isHeading) {
        IsHeading = isHeading;
    }

    public boolean isIsLeafNode() {
        return IsLeafNode;
    }

    public void setIsLeafNode(boolean isLeafNode) {
        IsLeafNode = isLeafNode;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns the child columns exactly as set; a column read from the database or rebuilt from a
     * parcel has null here until setListTSNewsColumn is called.
     */
    public List<NewsColumn> getListTSNewsColumn() {
        return ListTSNewsColumn;
    }

    public void setListTSNewsColumn(List<NewsColumn> listTSNewsColumn) {
        ListTSNewsColumn = listTSNewsColumn;
    }

    public long getParentID() {
        return ParentID;
    }

    public void setParentID(long parentID) {
        ParentID = parentID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public static Parcelable.Creator<NewsColumn> getCreator() {
        return CREATOR;
    }

    /**
     * Android finds this factory by the field name CREATOR, so it must stay public, static and
     * named exactly this way.
     */
    public static final Parcelable.Creator<NewsColumn> CREATOR = new Parcelable.Creator<NewsColumn>() {
        @Override
        public NewsColumn[] newArray(int size) {
            return new NewsColumn[size];
        }

        @Override
        public NewsColumn createFromParcel(Parcel source) {
            return new NewsColumn(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans go out as the ints 1 or 0; the Parcel constructor maps 1 back to true and any
        // other value to false.
        dest.writeInt(IsHeading ? 1 : 0);
        dest.writeInt(IsLeafNode ? 1 : 0);
        dest.writeString(LastUpdateTime);
        dest.writeLong(ParentID);
        dest.writeInt(Type);
    }

    /**
     * Reads in the order writeToParcel wrote: superclass fields first, then these five; changing
     * one side alone shifts every later read, e.g. swapping ParentID and Type would read a long
     * where an int was written.
     */
    protected NewsColumn(Parcel in) {
        super(in);
        this.IsHeading = in.readInt() == 1;
        this.IsLeafNode = in.readInt() == 1;
        this.LastUpdateTime = in.readString();
        this.ParentID = in.readLong();
        this.Type = in.readInt();
    }
}
