/*
 * Covers the browsing screens: the news list and page, brand grids per category flag, a brand's
 * goods, a banner's goods, and search. Each test opens a screen with string extras and reads row
 * texts through the shared row helper. It checks that a double refresh leaves the row count
 * unchanged, then taps a row to check which screen starts and with what extras.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowseTest extends BackendTest {

	/**
	 * extras alternate name and value.
	 */
	private static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/**
	 * Waits for at least one row, then reads the given text from a fresh view of every row, in
	 * adapter order.
	 */
	private static List<String> names(AdapterView<?> list, int id) throws Exception {
		row(list, 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return names;
	}

	@Test
	public void newsListOpensTheNewsPage() throws Exception {
		NewsListActivity activity = start(NewsListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("机械表的日常保养", "如何辨别二手表成色"), names(list, R.id.tv_title));
		refreshTwice(activity);
		// Overlapping refreshes must not duplicate the rows.
		assertEquals(2, list.getCount());
		clickRow(list, 1);
		Intent page = started(activity, NewsDetailsActivity.class);
		// The second row's page address is passed on as the url extra.
		assertEquals("http://api.store.example/news/2.html", page.getStringExtra("url"));

		NewsDetailsActivity details = start(NewsDetailsActivity.class, page);
		assertEquals("资讯详情", ((TextView) details.findViewById(R.id.tv_base_tittle)).getText().toString());
		// The detail screen loads exactly that address into its WebView.
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void jewelToolsAndMarketListTheirBrands() throws Exception {
		// Each row holds the flag, the expected title and the first and second brand names.
		String[][] cases = { { "0", "珠宝", "周大福", "六福珠宝" }, { "1", "工具", "瑞士工具", "精工工具" }, { "3", "二手市场", "劳力士", "欧米茄" } };
		for (String[] c : cases) {
			BrandListActivity activity = start(BrandListActivity.class, intent(BrandListActivity.class, "flag", c[0]));
			assertEquals(c[1], ((TextView) activity.findViewById(R.id.tv_base_tittle)).getText().toString());
			GridView grid = (GridView) activity.findViewById(R.id.gridview);
			assertEquals(Arrays.asList(c[2], c[3]), names(grid, R.id.tv_name));
			// Tapping the second brand opens its goods with the same flag and that brand's name.
			clickRow(grid, 1);
			Intent goods = started(activity, GoodListActivity.class);
			assertEquals(c[0], goods.getStringExtra("flag"));
			assertEquals(c[3], goods.getStringExtra("name"));
		}
		BrandListActivity jewels = start(BrandListActivity.class, intent(BrandListActivity.class, "flag", "0"));
		// The first load must finish before refreshing, so the count checks only the reloads.
		row((GridView) jewels.findViewById(R.id.gridview), 0);
		refreshTwice(jewels);
		assertEquals(2, ((GridView) jewels.findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void aBrandsGoodsListOpensDetails() throws Exception {
		GoodListActivity activity = start(GoodListActivity.class, intent(GoodListActivity.class, "flag", "2", "name", "劳力士"));
		assertEquals("劳力士", ((TextView) activity.findViewById(R.id.tv_base_tittle)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("劳力士潜航者型", "劳力士日志型"), names(grid, R.id.tv_name));
		assertEquals("￥52000", text(row(grid, 1), R.id.tv_price));
		refreshTwice(activity);
		assertEquals(2, grid.getCount());
		clickRow(grid, 1);
		Intent details = started(activity, DetailsAcitivity.class);
		// The goods row passes its own id and flag on to the detail screen.
		assertEquals("302", details.getStringExtra("id"));
		assertEquals("2", details.getStringExtra("flag"));
	}

	@Test
	public void aBannersGoodsListOpensDetails() throws Exception {
		PagerGoodListActivity activity = start(PagerGoodListActivity.class, intent(PagerGoodListActivity.class, "flag", "2"));
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("欧米茄海马300", "足金心形吊坠", "开表器套装"), names(grid, R.id.tv_name));
		refreshTwice(activity);
		assertEquals(3, grid.getCount());
		clickRow(grid, 2);
		Intent details = started(activity, DetailsAcitivity.class);
		assertEquals("201", details.getStringExtra("id"));
		// The detail flag comes from the tapped goods, not from the flag 2 that opened this list.
		assertEquals("1", details.getStringExtra("flag"));
	}

	@Test
	public void searchFindsGoodsSaysWhenNothingIsFoundAndNeedsAWord() throws Exception {
		SearchActivity activity = start(SearchActivity.class);
		click(activity, R.id.tv_search);
		assertEquals("搜索内容不能为空", toast());

		// tapped twice before the first answer: the goods show once
		type(activity, R.id.et_mall_search, "欧米茄");
		long since = System.currentTimeMillis();
		click(activity, R.id.tv_search);
		click(activity, R.id.tv_search);
		// Both answers arrive before the looper runs; names then runs it and must see each item
		// only once.
		quiet(since);
		GridView grid = (GridView) activity.findViewById(R.id.gv_brand);
		assertEquals(Arrays.asList("欧米茄海马300", "二手欧米茄超霸"), names(grid, R.id.tv_name));
		clickRow(grid, 1);
		Intent details = started(activity, DetailsAcitivity.class);
		assertEquals("402", details.getStringExtra("id"));
		// A search result carries its own kind flag to the details.
		assertEquals("3", details.getStringExtra("flag"));

		type(activity, R.id.et_mall_search, "卡西欧");
		// The search icon runs the same search as the text button.
		click(activity, R.id.iv_search);
		assertEquals("暂无该搜索内容", toast());
		// No match shows the toast and also empties the earlier results.
		assertEquals(0, grid.getCount());
	}
}
