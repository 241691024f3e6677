/*
 * Holds one topic: a header with a large image and description, plus its article list. There is no
 * Code, and a part left unfilled stays null.
 */
package com.raltetix.news.zunyirb.result;

import com.raltetix.news.zunyirb.data.Article;
import java.util.List;

/**
 * 专题: 专题头与文章列表
 */
public class GetZhuangTiResult {
	private SubjectArticle SubjectArticle;
	private List<Article> ArticleList;

	public SubjectArticle getSubjectArticle() {
		return SubjectArticle;
	}
	public List<Article> getArticleList() {
		return ArticleList;
	}

	public static class SubjectArticle {
		private String BigImg;
		private String Description;

		public String getBigImg() {
			return BigImg;
		}
		public String getDescription() {
			return Description;
		}
	}
}
