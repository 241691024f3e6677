/*
 * Lists service categories, each paired with its links. Unlike the other nested Data types here,
 * this one has a constructor, so code can build entries from stored ServiceArticleType and
 * ServiceLink rows as well as from fetched data.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 政企服务的分类及其链接
 */
public class LinkSortResult {
	private List<Data> Data;

	public List<Data> getData() {
		return Data;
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
		public Data(ServiceArticleType serviceArticleType, List<ServiceLink> serviceLink) {
			ServiceArticleType = serviceArticleType;
			ServiceLink = serviceLink;
		}
	}
}
