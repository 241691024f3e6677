package com.raltetix.news.zunyirb.app;

import com.raltetix.news.zunyirb.data.ClassifyInfo;

/**
 * Called when the user moves from one column to another; extras carries optional extra integers.
 */
public interface ColumnSwitch {
	/**
	 *
	 * @param oldColumn
	 *            旧栏目
	 * @param newColumn
	 *            新栏目
	 */
	public void switchColumn(ClassifyInfo oldColumn, ClassifyInfo newColumn,
			int... extras);
}
