/*
 * Part of a replacement of the swipe-to-reveal-menu list view the app carried in this package,
 * written from how the app calls it.
 */
package com.evrovan.teaxianzi.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's menu, in the order they were added (the index passed to
 * OnMenuItemClickListener).
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
