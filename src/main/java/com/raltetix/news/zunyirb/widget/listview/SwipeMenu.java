/*
 * An ordered list of buttons; the order in which items are added is the left-to-right order of the
 * buttons in the row.
 */
package com.raltetix.news.zunyirb.widget.listview;

import java.util.ArrayList;
import java.util.List;

/** The buttons a SwipeMenuListView row shows when swiped left; filled by a SwipeMenuCreator. */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, not a copy.
        return menuItems;
    }
}
