/*
 * A reply holder with two parts: the claim items that a volunteer activity offers, and the
 * applicant's stored details. CheckAdapter reads the claim list to build its boxes, one per item,
 * and to lock the boxes whose claim is already selected.
 */
package com.raltetix.news.zunyirb.yanbian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 志愿活动的认领项与报名人信息
 */
public class ImmediatelyClaimBean {
	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		private List<ActivityClaimsBean> ActivityClaims;
		private ActivityApplyPersonBean ActivityApplyPerson;

		public List<ActivityClaimsBean> getActivityClaims() {
			return ActivityClaims;
		}
		public ActivityApplyPersonBean getActivityApplyPerson() {
			return ActivityApplyPerson;
		}

		public static class ActivityClaimsBean {
			/**
			 * The claim's id; ClaimItem holds the text that is shown.
			 */
			private int Idx;
			private String ClaimItem;
			/**
			 * True marks a claim that is already chosen, which CheckAdapter shows as a disabled
			 * box.
			 */
			private boolean Isselected;

			public int getIdx() {
				return Idx;
			}
			public String getClaimItem() {
				return ClaimItem;
			}
			public boolean isIsselected() {
				return Isselected;
			}
		}

		/**
		 * Unlike the claim items, this class is Serializable, so it alone can travel as an Intent
		 * or Bundle extra.
		 */
		public static class ActivityApplyPersonBean implements Serializable {
			private String ApplyName;
			private int Sex;
			private int Age;
			private String Tel;
			private String IDNumber;
			private String CompanyName;

			public String getApplyName() {
				return ApplyName;
			}
			public int getSex() {
				return Sex;
			}
			public int getAge() {
				return Age;
			}
			public String getTel() {
				return Tel;
			}
			public String getIDNumber() {
				return IDNumber;
			}
			public String getCompanyName() {
				return CompanyName;
			}
		}
	}
}
