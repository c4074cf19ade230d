/*
 * Checks MainActivity's bottom tabs under Robolectric: launching shows the home fragment, and each
 * radio button swaps in its own fragment. It also covers what the shop, bidding and user tabs show
 * and open, and that pressing back twice finishes the app and exits. Tabs switch by checking a
 * radio button and then running executePendingTransactions, so the fragment in R.id.content is in
 * place before it is read. The user tab is checked both before and after login(). Its logged-in
 * state is read after the same activity goes through pause and resume.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.GridView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends BackendTest {

	@Test
	public void launcherStartsHomeTabAndEachTabShowsItsFragment() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selvobex.tbwatch");
		// setup runs the activity through create, start and resume using the launcher intent.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_tab);
		assertEquals(R.id.rb_index, tabs.getCheckedRadioButtonId());
		assertTrue(content(activity) instanceof IndexFragment);

		Class<?>[] fragments = { IndexFragment.class, ShopFragment.class, JingjiaFragment.class, UserFragment.class };
		// Walking from the last tab back to the first makes every setChecked a real change,
		// because home starts checked and checking it first would switch nothing.
		for (int i = fragments.length - 1; i >= 0; i--) {
			((RadioButton) tabs.getChildAt(i)).setChecked(true);
			activity.getSupportFragmentManager().executePendingTransactions();
			assertTrue(fragments[i].isInstance(content(activity)));
		}
	}

	@Test
	public void jingjiaTabSaysItIsToCome() {
		MainActivity activity = tab(R.id.rb_jingjia);
		assertEquals("竞价", text(activity.findViewById(R.id.content), R.id.tv_base_tittle));
		assertEquals("待开发，敬请关注", ((TextView) activity.findViewById(R.id.tv_jingjia)).getText().toString());
	}

	/**
	 * A tab's fragment is in content only after the pending transactions have run.
	 */
	private MainActivity tab(int id) {
		MainActivity activity = start(MainActivity.class);
		((RadioButton) activity.findViewById(id)).setChecked(true);
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	@Test
	public void shopTabShowsWatchBrandsThatOpenTheirGoods() throws Exception {
		MainActivity activity = tab(R.id.rb_shop);
		GridView grid = (GridView) activity.findViewById(R.id.gv_goodlist);
		List<String> brands = new ArrayList<String>();
		// Only the first three rows are read, and the refresh below must leave exactly three.
		for (int i = 0; i < 3; i++) {
			brands.add(text(row(grid, i), R.id.tv_name));
		}
		assertEquals(Arrays.asList("劳力士", "欧米茄", "浪琴"), brands);
		refreshTwice((ShopFragment) content(activity));
		assertEquals(3, grid.getCount());
		// Row 1 opens its goods list with flag 2 and its brand name.
		clickRow(grid, 1);
		Intent goods = started(activity, GoodListActivity.class);
		assertEquals("2", goods.getStringExtra("flag"));
		assertEquals("欧米茄", goods.getStringExtra("name"));
		click(activity, R.id.shop_search);
		started(activity, SearchActivity.class);
		click(activity, R.id.iv_call);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Kept in the same order as the screens array in the user test, so index i pairs an entry with
	 * the screen it opens once logged in.
	 */
	private static final int[] ENTRIES = { R.id.tv_user_order, R.id.tv_user_collect, R.id.tv_user_coupon,
			R.id.tv_user_point_entry, R.id.tv_user_shopcar, R.id.tv_user_address, R.id.tv_user_setting };

	@Test
	public void userTabSendsToLoginFirstThenShowsTheUserAndOpensEachEntry() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		((RadioButton) activity.findViewById(R.id.rb_user)).setChecked(true);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals("未登录", text(activity.getWindow().getDecorView(), R.id.tv_user_name));
		click(activity, R.id.tv_user_login);
		started(activity, LoginActivity.class);
		// Logged out, every entry except settings leads to LoginActivity.
		for (int id : ENTRIES) {
			click(activity, id);
			started(activity, id == R.id.tv_user_setting ? SetActivity.class : LoginActivity.class);
		}

		login();
		// The logged-in name and phone are checked only after the activity has paused and resumed.
		controller.pause().resume();
		assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.tv_user_name));
		assertEquals("手机：" + PHONE, text(activity.getWindow().getDecorView(), R.id.tv_user_phone));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_user_login).getVisibility());
		Class<?>[] screens = { OrderListActivity.class, CollectListActivity.class, CouponActivity.class, PointActivity.class,
				ShopCarActivity.class, AddManageActivity.class, SetActivity.class };
		for (int i = 0; i < ENTRIES.length; i++) {
			click(activity, ENTRIES[i]);
			started(activity, screens[i]);
		}
	}

	/**
	 * The SecurityManager API is deprecated for removal, hence the suppression.
	 */
	@SuppressWarnings("removal")
	@Test
	public void backPressedTwiceLeaves() throws Exception {
		MainActivity activity = start(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a warning and keeps the activity open.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(activity.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// The installed manager turns System.exit into a SecurityException carrying the status, so
		// the second press can be observed without ending the test JVM. checkPermission is left
		// empty so that every other check passes, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the app did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so that later tests run without the exit trap, even when the
			// assertion fails.
			System.setSecurityManager(before);
		}
		// Besides exiting with status 0, the activity is marked finishing.
		assertTrue(activity.isFinishing());
	}

	private Fragment content(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
