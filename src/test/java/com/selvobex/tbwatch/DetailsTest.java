/*
 * Tests the goods detail screen, which is opened with a kind flag and an id. open waits until the
 * name is filled, meaning the loaded answer is shown. The tests check each kind's fields, the
 * failure toast for an unreadable answer, that logged-out actions lead to login, and, when logged
 * in, favourite toggling across two screens, the cart badge, buy-now extras and opening the cart.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends BackendTest {

	private static ActivityController<DetailsAcitivity> open(String flag, String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsAcitivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("id", id);
		// The controller is returned so a test can drive the screen's lifecycle later.
		ActivityController<DetailsAcitivity> controller = Robolectric.buildActivity(DetailsAcitivity.class, intent).setup();
		final DetailsAcitivity activity = controller.get();
		waitFor(() -> ((TextView) activity.findViewById(R.id.tv_name)).getText().length() > 0);
		return controller;
	}

	private static DetailsAcitivity details(String flag, String id) throws Exception {
		return open(flag, id).get();
	}

	private static String shown(DetailsAcitivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachKindShowsItsOwnFields() throws Exception {
		// Each row holds the flag, id, name, price, the info block for that kind, one field in it
		// and that field's expected value; view ids are kept as strings and parsed back.
		String[][] cases = { { "0", "101", "足金心形吊坠", "3200", "" + R.id.ll_info_jewel, "" + R.id.tv_jewel_book, "国检证书" },
				{ "1", "202", "精密螺丝刀组", "320", "" + R.id.ll_info_tools, "" + R.id.tv_tools_weight, "120g" },
				{ "2", "303", "欧米茄海马300", "36000", "" + R.id.ll_info_watch, "" + R.id.tv_wg_diameter, "42mm" },
				{ "3", "401", "二手劳力士蚝式恒动", "36000", "" + R.id.ll_info_watch, "" + R.id.tv_info_model, "114300" } };
		for (String[] c : cases) {
			DetailsAcitivity activity = details(c[0], c[1]);
			assertEquals(c[2], shown(activity, R.id.tv_name));
			assertEquals(c[3], shown(activity, R.id.tv_price_tb));
			assertEquals(View.VISIBLE, activity.findViewById(Integer.parseInt(c[4])).getVisibility());
			assertEquals(c[6], shown(activity, Integer.parseInt(c[5])));
			// Each loaded goods shows two images in the image strip.
			assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_image)).getChildCount());
		}
	}

	@Test
	public void anAnswerThatCannotBeReadSaysSo() throws Exception {
		// Every request now gets an array holding one object, an answer the detail screen cannot
		// read as its data.
		answerEveryRequestWith("[{\"favorite\":\"0\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsAcitivity.class);
		intent.putExtra("flag", "2");
		intent.putExtra("id", "301");
		start(DetailsAcitivity.class, intent);
		assertEquals("获取数据失败", toast());
	}

	@Test
	public void loggedOutEachActionAsksForLoginFirst() throws Exception {
		DetailsAcitivity activity = details("2", "301");
		// The cart, buy-now and cart icon actions each start login when nobody is logged in.
		for (int id : new int[] { R.id.iv_into_shopcar, R.id.iv_buy_now, R.id.iv_shopcar }) {
			click(activity, id);
			started(activity, LoginActivity.class);
		}
		CheckBox favourite = (CheckBox) activity.findViewById(R.id.checkbox);
		favourite.setChecked(true);
		started(activity, LoginActivity.class);
		// Checking favourite while logged out opens login and unchecks the box again.
		assertFalse(favourite.isChecked());
	}

	@Test
	public void favouriteAndBackThenCartBadgeBuyNowAndCart() throws Exception {
		login();
		ActivityController<DetailsAcitivity> first = open("2", "301");
		// The first screen leaves the foreground while a second one for the same goods opens.
		first.pause().stop();
		final DetailsAcitivity activity = details("2", "301");
		final CheckBox favourite = (CheckBox) activity.findViewById(R.id.checkbox);
		favourite.setChecked(true);
		assertEquals("收藏成功", toast());
		waitFor(() -> "已收藏".equals(favourite.getText().toString()));
		assertEquals(1, new JSONArray(call("doGetFavorite", "uname", PHONE)).length());
		// back on the first screen, it reloads and shows the favourite without sending one
		first.restart().resume();
		final CheckBox firstFavourite = (CheckBox) first.get().findViewById(R.id.checkbox);
		waitFor(() -> firstFavourite.isChecked() && "已收藏".equals(firstFavourite.getText().toString()));
		// After a pause the looper runs again, so any favourite request sent by the reload would
		// show a toast; none may appear, and the server still holds one favourite.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(1, new JSONArray(call("doGetFavorite", "uname", PHONE)).length());
		favourite.setChecked(false);
		assertEquals("取消收藏", toast());
		waitFor(() -> "收藏".equals(favourite.getText().toString()));
		assertEquals(0, new JSONArray(call("doGetFavorite", "uname", PHONE)).length());

		click(activity, R.id.iv_into_shopcar);
		assertEquals("添加成功", toast());
		// The badge counts the cart after each add, and each add makes a separate cart entry.
		assertEquals("1", shown(activity, R.id.tv_number));
		click(activity, R.id.iv_into_shopcar);
		assertEquals("添加成功", toast());
		assertEquals("2", shown(activity, R.id.tv_number));
		assertEquals(2, new JSONArray(call("doGetCart", "uname", PHONE)).length());

		click(activity, R.id.iv_buy_now);
		Intent pay = started(activity, PayActivity.class);
		// Buy now passes mark 0 together with the price, goods id and kind flag to payment.
		assertEquals("0", pay.getStringExtra("mark"));
		assertEquals("68000", pay.getStringExtra("price"));
		assertEquals("301", pay.getStringExtra("gid"));
		assertEquals("2", pay.getStringExtra("flag"));
		click(activity, R.id.iv_shopcar);
		started(activity, ShopCarActivity.class);
	}
}
