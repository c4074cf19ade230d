/*
 * Tests the logged-in user's favourites, coupons, orders and points screens, making their data
 * through backend calls before each screen starts. touch and layout drive a swipe on the
 * favourites list with real MotionEvents and short idles of the main looper, so the swipe menu can
 * open and be clicked. order() makes an order through the same calls payment uses, optionally paid
 * and confirmed. The order and points screens then read those orders back.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class UserScreensTest extends BackendTest {

	private static String title(android.app.Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_base_tittle)).getText().toString();
	}

	private static void layout() {
		// 100 ms of looper time lets the list lay out and settle between touches.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void touch(View view, int action, float x, float y) {
		// The down time and event time are both the current uptime, and the event is recycled once
		// it has been dispatched.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void favouritesOpenAGoodAndASwipedRowDeletesOne() throws Exception {
		login();
		call("doAddDelFavorite", "code", "1", "gid", "301", "flag", "2", "uname", PHONE);
		// Favourite 101 is added second and appears in row 1.
		call("doAddDelFavorite", "code", "1", "gid", "101", "flag", "0", "uname", PHONE);
		CollectListActivity activity = start(CollectListActivity.class);
		final SwipeMenuListView list = (SwipeMenuListView) activity.findViewById(R.id.listview);
		assertEquals("足金心形吊坠", text(row(list, 1), R.id.tv_name));
		clickRow(list, 1);
		Intent details = started(activity, DetailsAcitivity.class);
		assertEquals("101", details.getStringExtra("id"));

		layout();
		View second = list.getChildAt(1);
		// Every touch crosses the vertical middle of row 1.
		float y = second.getTop() + second.getHeight() / 2f;
		// From 10 px inside the right edge, through the middle, to 10 px from the left: a leftward
		// swipe that opens that row's menu.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y);
		touch(list, MotionEvent.ACTION_UP, 10, y);
		layout();
		ViewGroup opened = (ViewGroup) list.getChildAt(1);
		// An opened row holds the item and its menu, and the menu is the second child.
		assertEquals(2, opened.getChildCount());
		assertTrue(opened.getChildAt(1).performClick());
		assertEquals("取消收藏成功", toast());
		// The list empties after the backend answers, so the test waits; only 301 is left in the
		// backend.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("301", new JSONArray(call("doGetFavorite", "uname", PHONE)).getJSONObject(0).getString("id"));
	}

	private static CouponActivity coupons(String money) throws Exception {
		login();
		call("doAddCoupons", "time", "2026-12-15", "uname", PHONE, "price", "518", "condition", "10000", "name", "优惠券");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class);
		// pay is true only when an amount is given, so coupons(null) opens the plain list.
		intent.putExtra("pay", money != null);
		intent.putExtra("money", money);
		return start(CouponActivity.class, intent);
	}

	@Test
	public void couponsAreListedWithTheirRules() throws Exception {
		CouponActivity activity = coupons(null);
		View coupon = row((ListView) activity.findViewById(R.id.listview), 0);
		assertEquals("￥518", text(coupon, R.id.tv_right));
		assertEquals("满10000元可用", text(coupon, R.id.tv_content));
		// After refreshing, the single coupon is still one row, and no progress dialog is left
		// showing.
		refreshTwice(activity);
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getCount());
		for (Dialog progress : ShadowDialog.getShownDialogs()) {
			assertFalse(progress.isShowing());
		}
		click(activity, R.id.tv_base_right);
		assertEquals("使用规则", title(start(CouponRulesActivity.class, started(activity, CouponRulesActivity.class))));
	}

	@Test
	public void aCouponWhoseConditionTheAmountDoesNotMeetIsRefused() throws Exception {
		// 3200 is below the coupon's 10000 condition, so picking it shows a refusal and keeps the
		// screen open.
		CouponActivity activity = coupons("3200");
		clickRow((ListView) activity.findViewById(R.id.listview), 0);
		assertEquals("不满足优惠券使用条件", toast());
		assertFalse(activity.isFinishing());
	}

	/** An order for one good, paid or not, made through the backend as PayActivity makes it. */
	private static void order(String gid, boolean paid) throws Exception {
		// Uses the user's first address, so a test must add one before calling this.
		String address = new JSONArray(call("doGetAddress", "uname", PHONE)).getJSONObject(0).getString("AId");
		JSONObject order = new JSONObject(call("doAddOrderForm", "uname", PHONE, "id", address, "invoice", "个人", "message", "",
				"discount", "", "payMethod", "支付宝支付", "price", "68000", "code", "1", "gid", gid, "flag", "2"));
		if (paid) {
			// num is the 68000 price times 100, and the payment is confirmed with the order's ofid
			// and flag 1.
			call("doPayMoney", "payMethod", "alipay", "num", "6800000", "code", order.getString("orderNo"));
			call("doConfirmPay", "id", order.getString("ofid"), "flag", "1");
		}
	}

	@Test
	public void ordersAreListedByStateWithTheirGoods() throws Exception {
		login();
		call("doAddUpdateAddress", "uname", PHONE, "name", "张三", "phone", "13912345678", "addr", "家", "code", "0", "flag", "1");
		order("301", true);
		order("303", false);
		OrderListActivity activity = start(OrderListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Row 0 holds the order made last, the unpaid 303, and row 1 holds the paid 301. The 303
		// row expects 36000 even though order() always sends 68000 as price.
		assertEquals("待付款", text(row(list, 0), R.id.tv_right));
		assertEquals("欧米茄海马300  ￥36000", text(row(list, 0), R.id.tv_content));
		assertEquals("已付款", text(row(list, 1), R.id.tv_right));
		assertEquals("劳力士潜航者型  ￥68000", text(row(list, 1), R.id.tv_content));
	}

	@Test
	public void pointsShowTheNumberAndHistoryWithTheirRules() throws Exception {
		login();
		call("doAddUpdateAddress", "uname", PHONE, "name", "张三", "phone", "13912345678", "addr", "家", "code", "0", "flag", "1");
		order("301", true);
		// After the paid order, the user logs in again through the login screen before the points
		// screen is opened.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_pw, PASSWORD);
		click(login, R.id.tv_login);
		assertEquals("登录成功", toast());

		PointActivity activity = start(PointActivity.class);
		// One paid 68000 order is expected to show 680 points, and the same 680 in the single
		// history row.
		assertEquals("680", ((TextView) activity.findViewById(R.id.tv_point_number)).getText().toString());
		View history = row((ListView) activity.findViewById(R.id.listview), 0);
		assertEquals("购物积分", text(history, R.id.tv_title));
		assertEquals("680", text(history, R.id.tv_right));
		click(activity, R.id.tv_base_right);
		assertEquals("积分规则", title(start(PointRulesActivity.class, started(activity, PointRulesActivity.class))));
	}
}
