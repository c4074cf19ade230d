/*
 * Converts density-independent and scaled sizes to pixels from the context's display metrics, and
 * checks mainland mobile numbers against one precompiled pattern. It also sizes a ListView for use
 * inside a scroll container: it measures every adapter row itself, with the screen width as the
 * upper bound, and writes the summed height into the list's layout params.
 */
package com.selvobex.tbwatch.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class SelvobexUtils {

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp转px */
	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 是否为大陆手机号码 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** 下拉刷新控件的下拉距离 */
	public static void setSwipeHeight(SwipeRefreshLayout refreshLayout, Context context) {
		// The pull ends 64dp down, converted with dip2px, and false keeps the indicator from
		// scaling.
		refreshLayout.setProgressViewEndTarget(false, dip2px(context, 64));
	}

	/** 让ListView按所有条目的高度显示（嵌在ScrollView中时） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// AT_MOST lets a row wrap narrower than the screen while never exceeding it, and
		// UNSPECIFIED height lets each row report its full natural height.
		int width = View.MeasureSpec.makeMeasureSpec(getScreenWidth(listView.getContext()), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 divider heights, and max keeps an
		// empty adapter from subtracting one; three 40px rows with 2px dividers give 120 + 4 =
		// 124.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
