/*
 * An OrmLite row of the Article table, handled through ArticleDao, and Serializable, so a whole
 * article can travel in an Intent or Bundle. With no columnName given, each @DatabaseField is
 * stored under its field name, so renaming a field renames its column and no longer matches tables
 * already on the device. Every field is a primitive or a String, so serialization needs no extra
 * code.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.ArticleDao;
import java.io.Serializable;

/**
 * An article of a list (also the answer of /api/Article/GetArticle), cached per classify in the
 * Article table.
 */
@DatabaseTable(daoClass = ArticleDao.class, tableName = "Article")
public class Article implements Serializable {
    /**
     * A fixed version id keeps serialized articles readable after compatible field changes; it
     * must change when a change breaks the old form.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Id is the primary key, so the cache holds one row per article id: the same article under two
     * classifies keeps only one ClassifyId, the one last stored.
     */
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private long SortIndex;
    /** the classify (column) the cached row belongs to */
    @DatabaseField
    private long ClassifyId;
    /** cache group: 4 news columns, 12 recommendations */
    @DatabaseField
    private int ClassifyType;
    /** 1 for the top (slider) articles of a column */
    @DatabaseField
    private int isTopStories;
    @DatabaseField
    private int isReaded;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String ImgSrc;
    /** several images, comma separated */
    @DatabaseField
    private String ImgSrcs;
    /** 1 small image, 2 large image, 3 three images */
    @DatabaseField
    private int ImageType;
    @DatabaseField
    private int ImageCount;
    @DatabaseField
    private int Type;
    @DatabaseField
    private int TypeValue;
    @DatabaseField
    private String Url;
    @DatabaseField
    private String Tag;
    /** 0 none, 1 picture, 2 video, 3 live, 4 pdf, 5 tip-off */
    @DatabaseField
    private int MediaType;
    @DatabaseField
    private String MediaUrl;
    @DatabaseField
    private String SourceUrl;
    @DatabaseField
    private int ReadCount;
    @DatabaseField
    private int CommentCount;
    @DatabaseField
    private int ZambiaCount;
    @DatabaseField
    private int ShareCount;
    @DatabaseField
    private int IsShowSummary;
    /**
     * The time is stored as text, so any ordering by this column is textual, not by date.
     */
    @DatabaseField
    private String PostDateTime;
    @DatabaseField
    private int IsShowPostDateTime;
    @DatabaseField
    private String ParentClassName;
    @DatabaseField
    private String LiveStartTime;
    /** 1 coming, 2 live, 3 replay */
    @DatabaseField
    private int LiveStatus;
    /** live participants */
    @DatabaseField
    private int ParNum;
    @DatabaseField
    private int IsCollected;
    @DatabaseField
    private int IsPraised;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public long getClassifyId() {
        return ClassifyId;
    }

    /**
     * ClassifyType has a setter but no getter in this class.
     */
    public void setClassifyType(int classifyType) {
        ClassifyType = classifyType;
    }

    public int getIsTopStories() {
        return isTopStories;
    }

    public int getIsReaded() {
        return isReaded;
    }

    /**
     * The read flag is the one cache-side field that can be changed after loading, through this
     * setter.
     */
    public void setIsReaded(int value) {
        isReaded = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public String getImgSrcs() {
        return ImgSrcs;
    }

    public int getImageType() {
        return ImageType;
    }

    public int getImageCount() {
        return ImageCount;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTag() {
        return Tag;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int mediaType) {
        MediaType = mediaType;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public int getIsShowSummary() {
        return IsShowSummary;
    }

    public String getPostDateTime() {
        return PostDateTime;
    }

    public int getIsShowPostDateTime() {
        return IsShowPostDateTime;
    }

    public String getParentClassName() {
        return ParentClassName;
    }

    public String getLiveStartTime() {
        return LiveStartTime;
    }

    public int getLiveStatus() {
        return LiveStatus;
    }

    public int getParNum() {
        return ParNum;
    }

    public int getIsCollected() {
        return IsCollected;
    }

    /**
     * IsCollected can be changed through this setter, while IsPraised can only be read.
     */
    public void setIsCollected(int isCollected) {
        IsCollected = isCollected;
    }

    public int getIsPraised() {
        return IsPraised;
    }
}
