/*
 * Part of a replacement of the swipe-to-reveal-menu list view the app carried in this package,
 * written from how the app calls it.
 */
package com.evrovan.teaxianzi.view.swipemenulistview;

/**
 * Fills the menu of one list row; SwipeMenuListView calls it once for each row view it makes.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
