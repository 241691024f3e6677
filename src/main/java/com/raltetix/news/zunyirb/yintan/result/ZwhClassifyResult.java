/*
 * Details of one account with its child categories. Follow is the only field with a setter, so the
 * follow state can change locally while the rest stays as received.
 */
package com.raltetix.news.zunyirb.yintan.result;

import java.util.List;

/**
 * 政务号详情与其子分类
 */
public class ZwhClassifyResult {
	private String Name;
	private String Description;
	private String Imageurl;
	private boolean Follow;
	private List<Classify> ChildClassifys;

	public String getName() {
		return Name;
	}
	public String getDescription() {
		return Description;
	}
	public String getImageurl() {
		return Imageurl;
	}
	public boolean isFollow() {
		return Follow;
	}
	public void setFollow(boolean follow) {
		Follow = follow;
	}
	public List<Classify> getChildClassifys() {
		return ChildClassifys;
	}

	public static class Classify {
		/**
		 * Child ids are long, unlike the int ids in the other result classes.
		 */
		private long Id;
		private String Name;
		private String Url;

		public long getId() {
			return Id;
		}
		public String getName() {
			return Name;
		}
		public String getUrl() {
			return Url;
		}
	}
}
