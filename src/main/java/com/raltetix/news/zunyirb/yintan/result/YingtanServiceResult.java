/*
 * Reply of the service page: a carousel in TopArticle, one hall section in ClassFiysHall, an
 * optional banner in ServiceImage, and the other sections in Data. The hall nests one level deeper
 * than a Data section. ClassifyOne holds ClassifyTow groups, each with its own caption, picture
 * and links, while a Data section holds its links directly.
 */
package com.raltetix.news.zunyirb.yintan.result;

import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.raltetix.news.zunyirb.result.ServiceLink;
import java.util.List;

/**
 * 鹰潭服务页: 轮播, 办事大厅, 服务图与分类链接
 */
public class YingtanServiceResult {
	private List<Article> TopArticle;
	private ClassifyOne ClassFiysHall;
	private ServiceImage ServiceImage;
	private List<Data> Data;

	public List<Article> getTopArticle() {
		return TopArticle;
	}
	public ClassifyOne getClassFiysHall() {
		return ClassFiysHall;
	}
	public ServiceImage getServiceImage() {
		return ServiceImage;
	}
	public List<Data> getData() {
		return Data;
	}

	/**
	 * The hall section: its type plus a list of ClassifyTow groups. The list is named ServiceLink,
	 * but its items are groups, not links.
	 */
	public static class ClassifyOne {
		private ServiceArticleType ServiceArticleType;
		private List<ClassifyTow> ServiceLink;

		public ServiceArticleType getServiceArticleType() {
			return ServiceArticleType;
		}
		public List<ClassifyTow> getServiceLink() {
			return ServiceLink;
		}
	}

	public static class ClassifyTow {
		private String Detail;
		private String ImageFile;
		private List<ServiceLink> ServiceLinklist;

		public String getDetail() {
			return Detail;
		}
		public String getImageFile() {
			return ImageFile;
		}
		public List<ServiceLink> getServiceLinklist() {
			return ServiceLinklist;
		}
	}

	/**
	 * IsShow is an int flag rather than a boolean.
	 */
	public static class ServiceImage {
		private int IsShow;
		private String ImageUrl;
		private String HttpUrl;

		public int getIsShow() {
			return IsShow;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public String getHttpUrl() {
			return HttpUrl;
		}
	}

	public static class Data {
		private ServiceArticleType ServiceArticleType;
		private List<ServiceLink> ServiceLink;

		public ServiceArticleType getServiceArticleType() {
			return ServiceArticleType;
		}
		public List<ServiceLink> getServiceLink() {
			return ServiceLink;
		}
	}
}
