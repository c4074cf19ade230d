/*
 * Shows goods as good rows with image, name and price, with the price formatted by the base helper
 * or hidden when null.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.GoodListModel;

import java.util.ArrayList;

/**
 * 商品列表适配器
 */
public class GoodListAdapter extends BaseListAdapter<GoodListModel> {

	public GoodListAdapter(Context context, ArrayList<GoodListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodListModel model = list.get(position);
		return goodView(convertView, model.getImg(), model.getName(), model.getPrice());
	}
}
