/*
 * Reply of the life-service home and list requests. Code arrives as text, and Data carries the
 * full and hot category lists plus the list entries as Model items. Model is Serializable, so an
 * entry can travel in an Intent extra, as ManifestWalkTest does when it passes one under MODEL.
 */
package com.raltetix.news.zunyirb.yintan.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务首页/列表; Code 为文本
 */
public class YingtanLifeResult {
	/**
	 * Text, unlike the int Code of MyFollowResult and YingtanSubmitResult.
	 */
	private String Code;
	private Data Data;

	public String getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private ArrayList<LifeClassify> AllCList;
		private ArrayList<LifeClassify> HotCList;
		private List<Model> LifePepsiList;

		public ArrayList<LifeClassify> getAllCList() {
			return AllCList;
		}
		public ArrayList<LifeClassify> getHotCList() {
			return HotCList;
		}
		public List<Model> getLifePepsiList() {
			return LifePepsiList;
		}
	}

	/**
	 * Each flag is an int with a matching text field (IsPut with IsPutText, IsChecked with
	 * IsCheckedText), while IsComment and ReadCount come as strings.
	 */
	public static class Model implements Serializable {
		private int Idx;
		private String Title;
		private String Image;
		private String Detail;
		private String Url;
		private String Phone;
		private String ReadCount;
		private String IsComment;
		private int IsPut;
		private String IsPutText;
		private int IsChecked;
		private String IsCheckedText;

		public int getIdx() {
			return Idx;
		}
		public String getTitle() {
			return Title;
		}
		public String getImage() {
			return Image;
		}
		public String getDetail() {
			return Detail;
		}
		public String getUrl() {
			return Url;
		}
		public String getPhone() {
			return Phone;
		}
		public String getReadCount() {
			return ReadCount;
		}
		public String getIsComment() {
			return IsComment;
		}
		public int getIsPut() {
			return IsPut;
		}
		public String getIsPutText() {
			return IsPutText;
		}
		public int getIsChecked() {
			return IsChecked;
		}
		public String getIsCheckedText() {
			return IsCheckedText;
		}
	}
}
