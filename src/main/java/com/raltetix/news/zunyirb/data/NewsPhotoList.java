package com.raltetix.news.zunyirb.data;

import java.util.ArrayList;

/**
 * 图片新闻列表
 */
public class NewsPhotoList extends ArrayList<NewsPhoto> {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
}
