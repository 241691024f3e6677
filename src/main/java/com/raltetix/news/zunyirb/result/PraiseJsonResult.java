package com.raltetix.news.zunyirb.result;

/**
 * 点赞结果; 调用方也直接读 Result 与 Message 字段
 */
public class PraiseJsonResult {
	/**
	 * Result has no getter; renaming this public field breaks every direct reader of it.
	 */
	public boolean Result;
	public String Message;
	private int Integral;

	public String getMessage() {
		return Message;
	}
	public int getIntegral() {
		return Integral;
	}
}
