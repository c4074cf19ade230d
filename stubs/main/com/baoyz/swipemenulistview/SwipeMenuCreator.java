// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served by any
// registry): only the members that CollectListActivity calls, working for real.
package com.baoyz.swipemenulistview;

/** Fills the menu of a row when the row is built. */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
