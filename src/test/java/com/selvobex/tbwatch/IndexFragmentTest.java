/*
 * Drives MainActivity's home tab under Robolectric against the backend that BackendTest provides.
 * It checks that the banners and boutique goods match the catalogue file the server answers from,
 * and that banner, grid and entry clicks start the expected screens with the expected extras. It
 * also checks that the banner's automatic turning stops once home is left, and that a version
 * check runs at start. Most tests begin with home(), so views are read only after the home data
 * has been bound. Time moves through the main looper's idleFor, not real sleeps. updateDialog is
 * shared with MoreScreensTest to find the version dialog.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.ShopServer;

public class IndexFragmentTest extends BackendTest {

	private MainActivity home() throws Exception {
		final MainActivity activity = start(MainActivity.class);
		// The condition needs both the grid and the pager adapter, so a caller may read either the
		// boutique grid or the banner pager as soon as home returns.
		waitFor(() -> grid(activity).getAdapter() != null && pager(activity).getAdapter() != null);
		return activity;
	}

	private static GridView grid(MainActivity activity) {
		return (GridView) activity.findViewById(R.id.gv_brand);
	}

	private static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.viewpager);
	}

	@Test
	public void homeShowsTheCataloguesBannersAndBoutiqueGoods() throws Exception {
		// Reads the same catalogue file the server answers from, so the expected banner count and
		// boutique names follow that file rather than values written here.
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(ShopServer.CATALOGUE.toPath()), StandardCharsets.UTF_8));
		List<String> boutique = new ArrayList<String>();
		JSONArray goods = catalogue.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject good = goods.getJSONObject(i);
			if (good.getBoolean("boutique")) {
				// The good's flag indexes the prefix array to choose the name field: flag 2 gives
				// W, so the name is read from WName; a flag outside 0 to 3 would throw
				// ArrayIndexOutOfBoundsException.
				String kind = new String[] { "J", "T", "W", "sc" }[good.getInt("flag")];
				boutique.add(good.getJSONObject("fields").getString(kind + "Name"));
			}
		}
		MainActivity activity = home();
		// One indicator child is expected per banner in the catalogue.
		assertEquals(catalogue.getJSONArray("banners").length(), ((LinearLayout) activity.findViewById(R.id.ll_spot)).getChildCount());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid(activity).getAdapter().getCount(); i++) {
			shown.add(text(row(grid(activity), i), R.id.tv_name));
		}
		// Lists are compared, so the grid must also keep the catalogue's order of boutique goods.
		assertEquals(boutique, shown);
	}

	@Test
	public void bannersOpenAGoodOrAListAndBoutiqueOpensDetails() throws Exception {
		MainActivity activity = home();
		ViewPager pager = pager(activity);
		Set<String> opened = new HashSet<String>();
		// Only the pages the pager currently holds as child views are clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertTrue(pager.getChildAt(i).performClick());
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// A missing id extra concatenates as the text null, which is why one expected entry
			// contains null.
			opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("id") + " " + intent.getStringExtra("flag"));
		}
		// A set is compared, so page order and repeated targets do not matter; exactly these two
		// targets must be opened.
		Set<String> expected = new HashSet<String>();
		expected.add(".DetailsAcitivity 301 2");
		expected.add(".PagerGoodListActivity null 2");
		assertEquals(expected, opened);

		// Grid row 2 is expected to be the boutique good with id 301 and flag 2.
		clickRow(grid(activity), 2);
		Intent details = started(activity, DetailsAcitivity.class);
		assertEquals("301", details.getStringExtra("id"));
		assertEquals("2", details.getStringExtra("flag"));
	}

	@Test
	public void pullToRefreshReloadsTheBoutiqueGoods() throws Exception {
		MainActivity activity = home();
		ListAdapter before = grid(activity).getAdapter();
		int shown = grid(activity).getCount();
		// A refresh must bind a new adapter holding the same number of goods, rather than adding
		// rows to the old adapter.
		refreshTwice((IndexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content));
		assertNotSame(before, grid(activity).getAdapter());
		assertEquals(shown, grid(activity).getCount());
	}

	@Test
	public void theBannerStopsTurningOnceHomeIsLeft() throws Exception {
		MainActivity activity = home();
		ViewPager pager = pager(activity);
		// Three seconds of looper time are enough for the banner to turn once, from page 0 to page
		// 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
		// Once the shop tab replaces home, six more seconds must leave the page where it was.
		activity.findViewById(R.id.rb_shop).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		MainActivity activity = home();
		click(activity, R.id.tv_index_news);
		started(activity, NewsListActivity.class);
		int[] brandEntries = { R.id.tv_index_market, R.id.tv_index_jewel, R.id.tv_index_tools };
		// Each brand entry passes its own flag: market 3, jewel 0, tools 1.
		String[] flags = { "3", "0", "1" };
		for (int i = 0; i < brandEntries.length; i++) {
			click(activity, brandEntries[i]);
			assertEquals(flags[i], started(activity, BrandListActivity.class).getStringExtra("flag"));
		}
		click(activity, R.id.tv_index_repair);
		started(activity, RepairActivity.class);
		click(activity, R.id.et_index_search);
		started(activity, SearchActivity.class);
		click(activity, R.id.iv_search);
		started(activity, SearchActivity.class);

		// Toasts are reset so that the check below sees only the shop entry's toast.
		ShadowToast.reset();
		click(activity, R.id.tv_index_shop);
		assertEquals("待开发，敬请关注", toast());

		click(activity, R.id.tv_index_phone);
		Dialog call = ShadowDialog.getLatestDialog();
		// Confirming the call dialog must start a dial intent for the phone string resource.
		assertTrue(call.findViewById(R.id.tv_showdialog_sure).performClick());
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + activity.getString(R.string.phone), dial.getDataString());

		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_tab);
		// The watch entry switches the checked tab to shop; home is checked again before the goods
		// entry, which switches to the bidding tab.
		click(activity, R.id.tv_index_watch);
		assertEquals(R.id.rb_shop, tabs.getCheckedRadioButtonId());
		((android.widget.RadioButton) activity.findViewById(R.id.rb_index)).setChecked(true);
		activity.getSupportFragmentManager().executePendingTransactions();
		click(activity, R.id.tv_index_goods);
		assertEquals(R.id.rb_jingjia, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void leavingHomeBeforeItsDataArrivesKeepsTheAppRunning() throws Exception {
		// start is used instead of home so that the tabs switch before the home data has arrived.
		MainActivity activity = start(MainActivity.class);
		ViewPager left = null;
		int[] tabs = { R.id.rb_shop, R.id.rb_index, R.id.rb_shop };
		for (int tab : tabs) {
			activity.findViewById(tab).performClick();
			activity.getSupportFragmentManager().executePendingTransactions();
			// Keeps the pager of the home fragment that was shown during the middle switch.
			left = tab == R.id.rb_index ? pager(activity) : left;
		}
		quiet(0);
		GridView brands = (GridView) activity.findViewById(R.id.gv_goodlist);
		// The shop tab, shown last, still gets its brands.
		assertEquals("劳力士", text(row(brands, 0), R.id.tv_name));
		// the banners that came after home was left turn no pages
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, left.getCurrentItem());
		// Coming back to home must still load both the banners and the grid.
		activity.findViewById(R.id.rb_index).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> grid(activity).getAdapter() != null && pager(activity).getAdapter() != null);
	}

	/** The update dialog that UpdateManager shows, or null. */
	static Dialog updateDialog() {
		// Dialogs are matched by their title text, and a dismissed dialog with that title is
		// skipped, so null means no update dialog is showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View title = dialog.findViewById(R.id.dialog_title);
			if (title != null && "版本更新".equals(((TextView) title).getText().toString()) && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void startOffersANewerVersionAndStaysQuietWhenUpToDate() throws Exception {
		home();
		waitFor(() -> updateDialog() != null);
		// The newer version name must appear in the dialog body.
		assertTrue(text(updateDialog().getWindow().getDecorView(), R.id.dialog_content).contains("V1.1"));

		// Dialogs and toasts are reset, and the installed versionCode is raised to 2, so the
		// second start counts as up to date.
		ShadowDialog.reset();
		ShadowToast.reset();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		long lastRequest = server.getLastRequestAt();
		home();
		// The wait needs a request newer than the previous one, followed by 500 ms with no later
		// request. That gives the answer time to show a dialog or toast before both are checked to
		// be absent.
		waitFor(() -> server.getLastRequestAt() > lastRequest && System.currentTimeMillis() - server.getLastRequestAt() > 500);
		assertNull(updateDialog());
		assertNull(ShadowToast.getLatestToast());
	}
}
