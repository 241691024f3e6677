/*
 * Request fixed by its constructor, which takes Nid as a long and Token as a String; no setters
 * exist.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 文章详情请求 (api/Article/GetArticle)
 */
public class ArticleDetailParam {
	private long Nid;
	private String Token;
	private int Id;

	public ArticleDetailParam(long nid, String token, int id) {
		Nid = nid;
		Token = token;
		Id = id;
	}
}
