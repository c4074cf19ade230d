/*
 * Shows search results as good rows built from each result's image, name and price, with the price
 * going through the base format.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.SearchModel;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchAdapter extends BaseListAdapter<SearchModel> {

	public SearchAdapter(Context context, ArrayList<SearchModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchModel model = list.get(position);
		return goodView(convertView, model.getGImg(), model.getGName(), model.getGPrice());
	}
}
