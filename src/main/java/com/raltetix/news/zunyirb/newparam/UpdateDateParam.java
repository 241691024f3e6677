/*
 * Request values of a newspaper index, a classify index and a type.
 */
package com.raltetix.news.zunyirb.newparam;

public class UpdateDateParam {
	private int NewspaperIdx;
	/**
	 * A boxed Long, unlike the other fields, so it stays null when never set.
	 */
	private Long ClassifyIdx;
	private int Type;

	public void setNewspaperIdx(int newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}
	public void setClassifyIdx(Long classifyIdx) {
		ClassifyIdx = classifyIdx;
	}
	public void setType(int type) {
		Type = type;
	}
}
