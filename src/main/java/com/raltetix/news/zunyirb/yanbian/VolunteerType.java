/*
 * Holds one type record: an id, a name, a sort index, a type code, a show style, a URL and an
 * operation time stamp. Each field has its own getter and setter, and nothing is computed, checked
 * or defaulted. The int fields start at 0 and the String fields start at null until they are set.
 * The time stamp is kept as an int, so any value a caller stores in it must fit in 32 bits.
 */
package com.raltetix.news.zunyirb.yanbian;

public class VolunteerType {

    private int Id;
    private String Name;
    private int SortIndex;
    private int Type;
    private int ShowStyle;
    private String Url;
    private int OperationTimeStamp;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        ShowStyle = showStyle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int operationTimeStamp) {
        OperationTimeStamp = operationTimeStamp;
    }
}
