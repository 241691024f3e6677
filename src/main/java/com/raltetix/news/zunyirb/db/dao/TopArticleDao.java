package com.raltetix.news.zunyirb.db.dao;

/**
 * 头条
 */
public class TopArticleDao {
}
