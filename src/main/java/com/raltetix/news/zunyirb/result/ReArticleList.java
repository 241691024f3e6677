/*
 * Holds a TopArticle list and an ArticleList with no Code; either stays null if unfilled.
 */
package com.raltetix.news.zunyirb.result;

import com.raltetix.news.zunyirb.data.Article;
import java.util.List;

public class ReArticleList {
	private List<Article> TopArticle;
	private List<Article> ArticleList;

	public List<Article> getTopArticle() {
		return TopArticle;
	}
	public List<Article> getArticleList() {
		return ArticleList;
	}
}
