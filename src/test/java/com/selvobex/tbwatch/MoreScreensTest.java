/*
 * Covers the settings, repair, invoice and WeChat callback screens against the backend. A screen
 * opened by a click is checked through the intent it starts, and some are then started from that
 * intent so their title or content can be read. Banner and image pagers are driven by main-looper
 * time. The repair tests check that a destroyed screen, including one destroyed before its data
 * came back, turns no more pages. invoice reads back the result an InvoiceActivity sets, and one
 * repair test gives every request a fixed answer with no images.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.tbwatch.utils.UserInfoUtils;
import com.selvobex.tbwatch.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MoreScreensTest extends BackendTest {

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowVersionClearAboutAndAddressesNeedLogin() throws Exception {
		SetActivity activity = start(SetActivity.class);
		assertEquals("V1.0", shown(activity, R.id.tv_version));
		// Logged out, the logout entry is hidden and the address entry leads to login.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_logout).getVisibility());
		click(activity, R.id.ll_set_clear);
		// The clearing toast is checked only after three seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清理完闭", toast());
		click(activity, R.id.ll_set_aboutus);
		// The about screen is started from the intent that settings produced, so its title is read
		// from a running instance.
		assertEquals("关于我们", shown(start(AboutUsActivity.class, started(activity, AboutUsActivity.class)), R.id.tv_base_tittle));
		click(activity, R.id.ll_set_address);
		started(activity, LoginActivity.class);
	}

	@Test
	public void settingsLoggedInOpenAddressesAndLogOut() throws Exception {
		login();
		SetActivity activity = start(SetActivity.class);
		click(activity, R.id.ll_set_address);
		started(activity, AddManageActivity.class);
		click(activity, R.id.tv_logout);
		// Logout clears the login state and closes settings.
		assertFalse(UserInfoUtils.isLogin(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateCheckOffersTheNewerVersionOrSaysItIsNewest() throws Exception {
		SetActivity activity = start(SetActivity.class);
		click(activity, R.id.ll_set_version);
		// The update check answers later, so the test waits for the dialog before accepting it.
		waitFor(() -> IndexFragmentTest.updateDialog() != null);
		assertTrue(IndexFragmentTest.updateDialog().findViewById(R.id.dialog_yes).performClick());
		// Accepting the dialog starts an ACTION_VIEW intent for the download link.
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://api.store.example/download/tbwatch.apk", download.getDataString());

		// With versionCode raised to 2, the same check answers with a toast instead of a dialog.
		ShadowDialog.reset();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		click(activity, R.id.ll_set_version);
		assertEquals("已是最新版本", toast());
	}

	@Test
	public void repairShowsImagesAndShowsAndCalls() throws Exception {
		ActivityController<RepairActivity> repair = Robolectric.buildActivity(RepairActivity.class).setup();
		RepairActivity activity = repair.get();
		ListView shows = (ListView) activity.findViewById(R.id.lv_repair);
		// Row 1 of the repair list opens RepairShowActivity, whose web view loads that show's
		// page.
		assertEquals("欧米茄更换表镜", text(row(shows, 1), R.id.tv_title));
		clickRow(shows, 1);
		Intent show = started(activity, RepairShowActivity.class);
		RepairShowActivity page = start(RepairShowActivity.class, show);
		assertEquals("维修展示", shown(page, R.id.tv_base_tittle));
		assertEquals("http://api.store.example/repair/2.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Clicking the first banner page opens the image screen, which pages between two images.
		assertTrue(pager.getChildAt(0).performClick());
		ActivityController<RepairImageActivity> images = Robolectric.buildActivity(RepairImageActivity.class,
				started(activity, RepairImageActivity.class)).setup();
		ViewPager imagePager = (ViewPager) images.get().findViewById(R.id.viewpager);
		assertEquals(2, imagePager.getAdapter().getCount());
		// After 1500 ms of looper time, the image pager has turned once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, imagePager.getCurrentItem());
		// closed, the pager turns no more pages
		images.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, imagePager.getCurrentItem());

		click(activity, R.id.iv_call);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_showdialog_sure));

		// closed, its banner turns no more pages
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The page is read after three seconds of turning, so the comparison after destroy starts
		// from whatever page the banner reached.
		int item = pager.getCurrentItem();
		repair.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(item, pager.getCurrentItem());
	}

	@Test
	public void repairLeftBeforeItsImagesArriveTurnsNoPages() throws Exception {
		long since = System.currentTimeMillis();
		// Only create runs; the activity is then finished and destroyed before its request can be
		// answered.
		ActivityController<RepairActivity> repair = Robolectric.buildActivity(RepairActivity.class).create();
		ViewPager pager = (ViewPager) repair.get().findViewById(R.id.viewpager);
		repair.get().finish();
		repair.destroy();
		quiet(since);
		shadowOf(Looper.getMainLooper()).idle();
		// The answer still arrives and sets an adapter on the destroyed screen's pager, yet six
		// seconds turn no page.
		assertNotNull(pager.getAdapter());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void repairShowsItsShowsWhenThereAreNoImages() throws Exception {
		// repair holds the show list as a JSON string, not a nested array, and buimg is an empty
		// image list.
		JSONArray shows = new JSONArray().put(new JSONObject().put("rid", "1").put("rname", "劳力士机芯清洗").put("rimg", "")
				.put("rtime", "2026-11-20").put("url", ""));
		answerEveryRequestWith(new JSONObject().put("buimg", new JSONArray()).put("repair", shows.toString()).toString());
		RepairActivity activity = start(RepairActivity.class);
		assertEquals("劳力士机芯清洗", text(row((ListView) activity.findViewById(R.id.lv_repair), 0), R.id.tv_title));
	}

	private static String invoice(String company, int button) {
		// Each call starts a new InvoiceActivity, types the company, presses the given button, and
		// returns the invoice text the screen set with RESULT_OK.
		InvoiceActivity activity = start(InvoiceActivity.class);
		type(activity, R.id.et_invoice_bussiness, company);
		click(activity, button);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra("invoice");
	}

	@Test
	public void invoiceIsPersonalACompanysOrPersonalWhenLeftEmpty() {
		// The personal button ignores a typed company, submit prefixes the company, and submit
		// with an empty company falls back to personal.
		assertEquals("个人", invoice("表行", R.id.ll_personal));
		assertEquals("公司：表行", invoice("表行", R.id.tv_submit));
		assertEquals("个人", invoice("", R.id.tv_submit));
	}

	@Test
	public void weChatCallbackStartsAndEnds() {
		// The callback screen finishes as soon as it starts.
		assertTrue(start(WXEntryActivity.class).isFinishing());
	}
}
