/*
 * A reply holder for one volunteer activity: its id, title, detail text and top image, plus flags
 * for collect state, whether claiming is open, login, and audit status.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

/**
 * 志愿活动详情
 */
public class NewVolunteerDetailBean {
	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		private int Idx;
		private String Title;
		private String Detail;
		private String TopImageSrc;
		private boolean IsCollect;
		private boolean IsCanClaim;
		private boolean IsLogin;
		/**
		 * Audited and auditing are two separate booleans, so code should test each one rather than
		 * infer one from the other.
		 */
		private boolean IsHasAudited;
		private boolean IsHasAuditing;

		public int getIdx() {
			return Idx;
		}
		public String getTitle() {
			return Title;
		}
		public String getDetail() {
			return Detail;
		}
		public String getTopImageSrc() {
			return TopImageSrc;
		}
		public boolean isIsCollect() {
			return IsCollect;
		}
		/**
		 * This is the only setter, so the collect flag is the one value the app can change after
		 * the reply arrives.
		 */
		public void setIsCollect(boolean isCollect) {
			IsCollect = isCollect;
		}
		public boolean isIsCanClaim() {
			return IsCanClaim;
		}
		public boolean isIsLogin() {
			return IsLogin;
		}
		public boolean isIsHasAudited() {
			return IsHasAudited;
		}
		public boolean isIsHasAuditing() {
			return IsHasAuditing;
		}
	}
}
