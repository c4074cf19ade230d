/*
 * Measures with a very large AT_MOST height so that, inside a scroll container, the list reports
 * the height of all its rows.
 */
package com.selvobex.tbwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中时显示全部条目的ListView
 */
public class GrapListView extends ListView {

	public GrapListView(Context context) {
		super(context);
	}

	public GrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of the two mode bits at the top of a measure spec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
