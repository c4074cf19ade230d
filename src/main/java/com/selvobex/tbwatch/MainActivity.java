/*
 * Hosts a bottom RadioGroup whose selection swaps fragments in R.id.content, and exits on a second
 * back press; the tab fragments are kept in static fields.
 */
package com.selvobex.tbwatch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

public class MainActivity extends FragmentActivity {
	public static RadioGroup radioGroup;
	public static ShopFragment shop;
	public static IndexFragment index;
	public static JingjiaFragment jingjia;
	public static UserFragment user;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	/**
	 * 初始化默认界面、
	 */
	public void initView() {
		index = new IndexFragment();
		// The index tab is shown on start without waiting for a check change.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, index).commit();
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_index:
					// Unlike the other tabs, the index fragment is rebuilt on every selection,
					// while shop, jingjia and user are created once and then reused from their
					// static fields.
					index = new IndexFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.content, index).commit();
					break;
					
				case R.id.rb_shop:
					if (shop == null)
						shop = new ShopFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.content, shop).commit();
					break;
		
				case R.id.rb_jingjia:
					if (jingjia == null)
						jingjia = new JingjiaFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.content, jingjia).commit();
					break;
		
				case R.id.rb_user:
					if (user == null)
						user = new UserFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.content, user).commit();
					break;
		
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			// A first press, or one more than 2000 ms after the last, only warns and records the
			// time; e.g. presses at 10000 and 11500 ms differ by 1500, so the second one exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {

				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

				exitTime = System.currentTimeMillis();

			} else {

				finish();

				System.exit(0);

			}

			// Returning true consumes the back key, so the default finish does not run on the
			// first press.
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

}
