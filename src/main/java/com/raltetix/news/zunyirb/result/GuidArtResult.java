/*
 * Wraps a list of Article entries. Serializing it succeeds at runtime only if the List and every
 * Article in it are serializable too.
 */
package com.raltetix.news.zunyirb.result;

import com.raltetix.news.zunyirb.data.Article;
import java.io.Serializable;
import java.util.List;

/**
 * 引导页文章 (api/Article/TouchNewsList), 整个对象经 Bundle 传给引导页
 */
public class GuidArtResult implements Serializable {
	private List<Article> TouchArticleList;

	public List<Article> getTouchArticleList() {
		return TouchArticleList;
	}
}
