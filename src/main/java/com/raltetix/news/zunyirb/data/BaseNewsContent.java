/*
 * Shared fields of content records: a String primary key with title, text and publish time, all
 * OrmLite columns and serializable, with only setters in this class.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * What every content record (news detail, service content, submitted tip-off) has: id, title,
 * text and publish time.
 */
public abstract class BaseNewsContent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The key is text, so "12" and "012" are two different rows.
     */
    @DatabaseField(id = true)
    private String Id;

    @DatabaseField
    private String Title;

    @DatabaseField
    private String Content;

    @DatabaseField
    private String PublishDateTime;

    public void setId(String id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setPublishDateTime(String publishDateTime) {
        PublishDateTime = publishDateTime;
    }
}
