/*
 * Gathers the inputs for creating one task: a coupon index, a leave-word text, a count, a
 * newspaper group id and a user address index. The four ints read as 0 and LeaveWord as null until
 * their setters run, and no value is checked here.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 创建任务参数
 */
public class GenerateTaskParam {
    private int Coupon_Idx;
    private String LeaveWord;
    private int Count;
    private int NewsPaperGroupId;
	private int UserAddressIdx;

	public int getUserAddressIdx() {
		return UserAddressIdx;
	}

	public void setUserAddressIdx(int userAddressIdx) {
		UserAddressIdx = userAddressIdx;
	}

	public int getNewsPaperGroupId() {
		return NewsPaperGroupId;
	}

	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}

	public int getCoupon_Idx() {
		return Coupon_Idx;
	}

	public void setCoupon_Idx(int coupon_Idx) {
		Coupon_Idx = coupon_Idx;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getLeaveWord() {
		return LeaveWord;
	}

	public void setLeaveWord(String leaveWord) {
		LeaveWord = leaveWord;
	}
}
