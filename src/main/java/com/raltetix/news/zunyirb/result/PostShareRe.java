/*
 * Share reply with a Result flag and Integral count, reading false and 0 when unfilled.
 */
package com.raltetix.news.zunyirb.result;

/**
 * 分享上报结果, Integral 为奖励的积分
 */
public class PostShareRe {
	private boolean Result;
	private int Integral;

	public boolean isResult() {
		return Result;
	}
	public int getIntegral() {
		return Integral;
	}
}
