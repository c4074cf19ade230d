/*
 * Checks ShopCarActivity on a cart of two goods that the backend holds for the logged-in user. It
 * covers the list and total, deleting a row, clearing the cart, and checkout into PayActivity.
 * cart() logs in and adds both goods before starting the screen, so every test starts from 68000 +
 * 3200 = 71200 and two items. Each change is checked both on screen and in the backend through
 * doGetCart.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.tbwatch.model.ShopCarModel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class ShopCarTest extends BackendTest {

	private ShopCarActivity cart() throws Exception {
		login();
		call("doAddDelCart", "flag", "1", "uname", PHONE, "name", "劳力士潜航者型", "price", "68000", "img", "http://api.store.example/img/301.png");
		call("doAddDelCart", "flag", "1", "uname", PHONE, "name", "足金心形吊坠", "price", "3200", "img", "http://api.store.example/img/101.png");
		ShopCarActivity activity = start(ShopCarActivity.class);
		// Row 1 is fetched once before any test reads the list; the returned view is not kept.
		row((ListView) activity.findViewById(R.id.listview), 1);
		return activity;
	}

	private static String shown(ShopCarActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cartShowsItsItemsAndTotalAndDeletingOneUpdatesBoth() throws Exception {
		ShopCarActivity activity = cart();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals("足金心形吊坠", text(row(list, 1), R.id.tv_name));
		assertEquals("￥71200", shown(activity, R.id.tv_money));
		assertEquals("结算(2)", shown(activity, R.id.tv_submit));

		// Deleting row 1 removes the 3200 good, so the total falls to 68000 and the count to 1.
		assertTrue(row(list, 1).findViewById(R.id.tv_delete).performClick());
		assertEquals("删除成功", toast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("￥68000", shown(activity, R.id.tv_money));
		assertEquals("结算(1)", shown(activity, R.id.tv_submit));
		assertEquals(1, new JSONArray(call("doGetCart", "uname", PHONE)).length());
	}

	@Test
	public void clearEmptiesTheCartAndCheckoutThenSaysItIsEmpty() throws Exception {
		ShopCarActivity activity = cart();
		// The right title button asks for confirmation, and yes clears the cart.
		click(activity, R.id.tv_base_right);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick());
		assertEquals("已清空", toast());
		assertEquals("￥0", shown(activity, R.id.tv_money));
		assertEquals(0, new JSONArray(call("doGetCart", "uname", PHONE)).length());
		// Checkout on an empty cart is refused with a toast.
		click(activity, R.id.tv_submit);
		assertEquals("购物车为空，先去选购商品吧", toast());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void checkoutOpensPaymentWithTheCartsGoodsAndTotal() throws Exception {
		ShopCarActivity activity = cart();
		click(activity, R.id.tv_submit);
		Intent intent = started(activity, PayActivity.class);
		// The cart's goods reach payment as a serializable list, and payment shows the same total
		// and both rows.
		assertEquals(2, ((ArrayList<ShopCarModel>) intent.getSerializableExtra("list")).size());
		PayActivity pay = start(PayActivity.class, intent);
		assertEquals("￥71200", ((TextView) pay.findViewById(R.id.tv_pay_all)).getText().toString());
		assertEquals(2, ((ListView) pay.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
