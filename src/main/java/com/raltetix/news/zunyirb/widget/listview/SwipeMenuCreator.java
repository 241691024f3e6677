/*
 * Single-method callback that is handed a SwipeMenu and returns nothing, so any result must be
 * applied to that menu.
 */
package com.raltetix.news.zunyirb.widget.listview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
