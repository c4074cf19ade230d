/*
 * Covers the address list and edit screens: default-first listing, setting a default, deleting,
 * adding, editing, field checks, picking an address for payment, and overlapping reloads. The
 * addresses helper logs in, seeds two addresses straight through the backend and makes the second
 * one default before it opens the list. Tests then click views inside rows and check both the list
 * and the backend.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.selvobex.tbwatch.model.AddressModel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AddressTest extends BackendTest {

	private static AddManageActivity addresses(boolean pay) throws Exception {
		login();
		for (String name : new String[] { "张三", "李四" }) {
			call("doAddUpdateAddress", "uname", PHONE, "name", name, "phone", "13912345678", "addr", name + "的家", "code", "0", "flag", "1");
		}
		String second = new JSONArray(call("doGetAddress", "uname", PHONE)).getJSONObject(1).getString("AId");
		// flag 1 makes the second address the default, which the list then shows first; flag 2,
		// used below, deletes.
		call("doUpdateDelAddress", "flag", "1", "id", second, "uname", PHONE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddManageActivity.class);
		// pay decides whether tapping a row returns that address to the caller.
		intent.putExtra("pay", pay);
		AddManageActivity activity = start(AddManageActivity.class, intent);
		// Blocks until both rows have loaded, so every test starts from the full list.
		row(list(activity), 1);
		return activity;
	}

	private static ListView list(AddManageActivity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	private static String saveAddress(Activity activity, String name, String phone, String address) throws Exception {
		type(activity, R.id.et_add_geter, name);
		type(activity, R.id.et_add_phone, phone);
		type(activity, R.id.et_add_address, address);
		click(activity, R.id.tv_save);
		return toast();
	}

	@Test
	public void listShowsTheDefaultFirstAndSetDefaultAndDeleteReloadIt() throws Exception {
		final AddManageActivity activity = addresses(false);
		// The default address, added second, leads the list, with its title joining name and
		// phone.
		assertEquals("李四  13912345678", text(row(list(activity), 0), R.id.tv_title));
		assertEquals("默认地址", text(row(list(activity), 0), R.id.tv_right));

		assertTrue(row(list(activity), 1).findViewById(R.id.tv_default).performClick());
		assertEquals("操作成功", toast());
		// Both count and order are awaited because the reload replaces the rows asynchronously.
		waitFor(() -> list(activity).getAdapter().getCount() == 2
				&& text(row(list(activity), 0), R.id.tv_title).startsWith("张三"));

		assertTrue(row(list(activity), 1).findViewById(R.id.tv_delete).performClick());
		assertEquals("操作成功", toast());
		waitFor(() -> list(activity).getAdapter().getCount() == 1);
		assertEquals(1, new JSONArray(call("doGetAddress", "uname", PHONE)).length());
	}

	@Test
	public void reloadsThatOverlapShowOneCopyAndAnEmptyLastAnswerEmptiesTheList() throws Exception {
		AddManageActivity activity = addresses(false);
		// Two overlapping refreshes must leave two rows, not four.
		refreshTwice(activity);
		assertEquals(2, list(activity).getCount());

		// a reload is answered, and before its rows show, every address goes and the list is asked again, as a row's delete asks it
		long since = System.currentTimeMillis();
		activity.onRefresh();
		// Two seconds of main-looper time let the reload go out, and quiet then waits for its
		// answer without running the looper, so its rows are not shown yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		quiet(since);
		JSONArray all = new JSONArray(call("doGetAddress", "uname", PHONE));
		for (int i = 0; i < all.length(); i++) {
			// flag 2 removes every address on the server directly.
			call("doUpdateDelAddress", "flag", "2", "id", all.getJSONObject(i).getString("AId"), "uname", PHONE);
		}
		since = System.currentTimeMillis();
		// The second load starts while the first answer is still undelivered; its empty answer
		// must win.
		activity.getData();
		quiet(since);
		// Only now does the main looper deliver both answers.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list(activity).getCount());
	}

	@Test
	public void addAndEditSaveTheAddress() throws Exception {
		AddManageActivity activity = addresses(false);
		click(activity, R.id.tv_base_right);
		// The title bar action opens the edit screen in add mode.
		Intent add = started(activity, AddressEditActivity.class);
		assertEquals("add", add.getStringExtra("type"));
		AddressEditActivity edit = start(AddressEditActivity.class, add);
		assertEquals("保存成功", saveAddress(edit, "王五", "13700137000", "王五的家"));
		assertTrue(edit.isFinishing());
		assertEquals(3, new JSONArray(call("doGetAddress", "uname", PHONE)).length());

		// Row 1 is the non-default address; its edit button passes that row's model to the edit
		// screen.
		assertTrue(row(list(activity), 1).findViewById(R.id.tv_edit).performClick());
		Intent change = started(activity, AddressEditActivity.class);
		assertEquals("edit", change.getStringExtra("type"));
		assertEquals("张三", ((AddressModel) change.getSerializableExtra("model")).getAPerson());
		edit = start(AddressEditActivity.class, change);
		assertEquals("张三", ((EditText) edit.findViewById(R.id.et_add_geter)).getText().toString());
		assertEquals("保存成功", saveAddress(edit, "张三", "13912345678", "新家"));
		// Index 0 of the server answer is the address shown at list row 1, the one just edited.
		assertEquals("新家", new JSONArray(call("doGetAddress", "uname", PHONE)).getJSONObject(0).getString("AAddr"));
	}

	@Test
	public void editChecksItsFields() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
		intent.putExtra("type", "add");
		AddressEditActivity edit = start(AddressEditActivity.class, intent);
		// Fields are checked in order: receiver, phone, phone format (ten digits here), then
		// address.
		assertEquals("收货人不能为空", saveAddress(edit, "", "13912345678", "家"));
		assertEquals("手机不能为空", saveAddress(edit, "张三", "", "家"));
		assertEquals("请输入正确的手机号码", saveAddress(edit, "张三", "1391234567", "家"));
		assertEquals("地址不能为空", saveAddress(edit, "张三", "13912345678", ""));
	}

	@Test
	public void pickingOneForPaymentReturnsIt() throws Exception {
		AddManageActivity activity = addresses(true);
		// In pay mode a row tap ends the screen with RESULT_OK and the chosen name, address and id
		// as extras.
		clickRow(list(activity), 1);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("张三", result.getStringExtra("name"));
		assertEquals("张三的家", result.getStringExtra("address"));
		assertEquals(new JSONArray(call("doGetAddress", "uname", PHONE)).getJSONObject(0).getString("AId"), result.getStringExtra("id"));
	}
}
