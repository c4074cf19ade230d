// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served by any
// registry): only the members that CollectListActivity calls, working for real.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: its background, width in pixels and icon. */
public class SwipeMenuItem {

	private Context context;
	private Drawable background;
	private int width;
	private int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Only an icon resource id is kept; the library's items also take a title and a Drawable icon.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	int getIcon() {
		return icon;
	}
}
