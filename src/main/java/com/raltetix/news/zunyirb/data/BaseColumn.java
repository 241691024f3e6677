/*
 * Base of the column classes: an OrmLite type with ID as its primary key, and a Parcelable whose
 * fields are written and read in one fixed order, ID, IsNavi, OrderNo.
 */
package com.raltetix.news.zunyirb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/**
 * What every column (news, service, square) has: its id, whether it sits in the top navigation,
 * and its place there. Subclasses parcel these first through super.writeToParcel / super(in).
 */
public abstract class BaseColumn implements Parcelable {
    @DatabaseField(id = true)
    private long ID;

    @DatabaseField
    private boolean IsNavi;

    @DatabaseField
    private int OrderNo;

    /**
     * OrmLite needs a no-argument constructor to build rows it reads from the database.
     */
    public BaseColumn() {
    }

    protected BaseColumn(Parcel in) {
        // The reads must follow the order writeToParcel uses; a subclass reads its own fields
        // after these, so a mismatch shifts them too.
        ID = in.readLong();
        // IsNavi travels as an int; only 1 reads back as true.
        IsNavi = in.readInt() == 1;
        OrderNo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeInt(IsNavi ? 1 : 0);
        dest.writeInt(OrderNo);
    }
}
