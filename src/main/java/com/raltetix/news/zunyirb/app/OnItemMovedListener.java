/*
 * Callback reporting that a list item moved from one position to another.
 */
package com.raltetix.news.zunyirb.app;

public interface OnItemMovedListener {
	
	public void onItemMoved(int from, int to);
}
