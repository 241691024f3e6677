/*
 * Carries group-wide app settings: login and SMS switches, theme colour, which article fields to
 * show, an announcement and a list of version entries. Each VerList entry pairs a TypeId with a
 * version string, a link and info text. All values are private with getters only, so they come
 * only from reflective filling.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

/**
 * 报业集团的设置 (登录方式, 主题色, 显示开关, 公告, 版本)
 */
public class LoginMessjson {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		/**
		 * The Is* switches are ints, not booleans: compare them against a value, and note that a
		 * switch left unfilled reads 0.
		 */
		private int IsLoginFirst;
		private String ThemeColor;
		private int IsOpenWechatLogin;
		private int IsSendRegistSMS;
		private int IsShowSource;
		private int IsShowReadCount;
		private int IsShowPostDateTime;
		private int IsShowSummary;
		private String Announce;
		/**
		 * Null when no versions are filled in; iterate only after a null check.
		 */
		private List<VerList> VerList;

		public int getIsLoginFirst() {
			return IsLoginFirst;
		}
		public String getThemeColor() {
			return ThemeColor;
		}
		public int getIsOpenWechatLogin() {
			return IsOpenWechatLogin;
		}
		public int getIsSendRegistSMS() {
			return IsSendRegistSMS;
		}
		public int getIsShowSource() {
			return IsShowSource;
		}
		public int getIsShowReadCount() {
			return IsShowReadCount;
		}
		public int getIsShowPostDateTime() {
			return IsShowPostDateTime;
		}
		public int getIsShowSummary() {
			return IsShowSummary;
		}
		public String getAnnounce() {
			return Announce;
		}
		public List<VerList> getVerList() {
			return VerList;
		}

		public static class VerList {
			private int TypeId;
			private String Ver;
			private String Url;
			private String Info;

			public int getTypeId() {
				return TypeId;
			}
			public String getVer() {
				return Ver;
			}
			public String getUrl() {
				return Url;
			}
			public String getInfo() {
				return Info;
			}
		}
	}
}
