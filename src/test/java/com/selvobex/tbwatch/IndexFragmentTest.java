package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

public class IndexFragmentTest extends BackendTest {

	@Test
	public void homeShowsTheCataloguesBannersAndBoutiqueGoods() throws Exception {
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(ShopServer.CATALOGUE.toPath()), StandardCharsets.UTF_8));
		List<String> boutique = new ArrayList<String>();
		JSONArray goods = catalogue.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject good = goods.getJSONObject(i);
			if (good.getBoolean("boutique")) {
				String kind = new String[] { "J", "T", "W", "sc" }[good.getInt("flag")];
				boutique.add(good.getJSONObject("fields").getString(kind + "Name"));
			}
		}

		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_brand);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		waitFor(() -> grid.getAdapter() != null && pager.getAdapter() != null);

		assertEquals(catalogue.getJSONArray("banners").length(), ((LinearLayout) activity.findViewById(R.id.ll_spot)).getChildCount());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
		}
		assertEquals(boutique, shown);
	}
}
