/*
 * Shows point records as text rows: name as title, amount on the right and time below, with the
 * content line hidden by passing null.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.PointModel;

import java.util.ArrayList;

/**
 * 积分记录适配器
 */
public class PointAdapter extends BaseListAdapter<PointModel> {

	public PointAdapter(Context context, ArrayList<PointModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointModel model = list.get(position);
		return textView(convertView, model.getInName(), model.getInNum(), null, model.getInTime());
	}
}
