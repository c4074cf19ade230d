package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsHomeTabAndEachTabShowsItsFragment() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selvobex.tbwatch");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_tab);
		assertEquals(R.id.rb_index, tabs.getCheckedRadioButtonId());
		assertTrue(content(activity) instanceof IndexFragment);

		Class<?>[] fragments = { IndexFragment.class, ShopFragment.class, JingjiaFragment.class, UserFragment.class };
		for (int i = fragments.length - 1; i >= 0; i--) {
			((RadioButton) tabs.getChildAt(i)).setChecked(true);
			activity.getSupportFragmentManager().executePendingTransactions();
			assertTrue(fragments[i].isInstance(content(activity)));
		}
	}

	private Fragment content(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
