/*
 * Shows repair cases as news rows with image, name as title and time, passing null content so the
 * brief line is hidden.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.RepairShowModel;

import java.util.ArrayList;

/**
 * 维修展示适配器
 */
public class RepairShowAdapter extends BaseListAdapter<RepairShowModel> {

	public RepairShowAdapter(Context context, ArrayList<RepairShowModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepairShowModel model = list.get(position);
		return newsView(convertView, model.getRimg(), model.getRname(), null, model.getRtime());
	}
}
