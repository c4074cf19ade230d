/*
 * Repair show screen: the same web page view as NewsDetailsActivity, with only the title changed.
 */
package com.selvobex.tbwatch;

/**
 * 维修展示：在WebView中显示extra "url"的页面
 */
public class RepairShowActivity extends NewsDetailsActivity {

	@Override
	protected int getTittle() {
		return R.string.repair_show;
	}
}
