/*
 * Reply of the home page: carousel articles in TopArticle, header entries in HeadModule, and two
 * article lists. Both lists use the News pair, which couples an Article with the Classify it
 * belongs to, so one row can show both the article and its category.
 */
package com.raltetix.news.zunyirb.yintan.result;

import com.raltetix.news.zunyirb.data.Article;
import java.util.List;

/**
 * 鹰潭/衡阳首页: 轮播, 头部模块, 新闻与政务文章
 */
public class YingtanMainResult {
	private List<Article> TopArticle;
	private List<Heads> HeadModule;
	private List<News> NewsClassifyArticle;
	private List<News> GovsClassifyArticle;

	public List<Article> getTopArticle() {
		return TopArticle;
	}
	public List<Heads> getHeadModule() {
		return HeadModule;
	}
	public List<News> getNewsClassifyArticle() {
		return NewsClassifyArticle;
	}
	public List<News> getGovsClassifyArticle() {
		return GovsClassifyArticle;
	}

	public static class Heads {
		private String Name;
		private String ImageUrl;
		private String ProtocolUrl;

		public String getName() {
			return Name;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public String getProtocolUrl() {
			return ProtocolUrl;
		}
	}

	public static class News {
		private Article Article;
		private Classify Classify;

		public Article getArticle() {
			return Article;
		}
		public Classify getClassify() {
			return Classify;
		}
	}

	/**
	 * Category of a News entry. Next to its own Idx it carries PIdx, a second id, and TypeValue,
	 * an int code that callers interpret.
	 */
	public static class Classify {
		private int Idx;
		private int PIdx;
		private String Name;
		private String ImageUrl;
		private int TypeValue;

		public int getIdx() {
			return Idx;
		}
		public int getPIdx() {
			return PIdx;
		}
		public String getName() {
			return Name;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public int getTypeValue() {
			return TypeValue;
		}
	}
}
