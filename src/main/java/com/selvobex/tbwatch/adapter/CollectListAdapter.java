/*
 * Shows favorite goods as good rows with image, name and price. The price goes through the base
 * price format, and a null price hides that line.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.CollectModel;

import java.util.ArrayList;

/**
 * 我的收藏适配器
 */
public class CollectListAdapter extends BaseListAdapter<CollectModel> {

	public CollectListAdapter(Context context, ArrayList<CollectModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectModel model = list.get(position);
		return goodView(convertView, model.getImg(), model.getName(), model.getPrice());
	}
}
