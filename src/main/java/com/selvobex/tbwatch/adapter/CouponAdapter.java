/*
 * Shows coupons as text rows: name as title, formatted amount on the right, use condition as
 * content and time below.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.CouponModel;

import java.util.ArrayList;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseListAdapter<CouponModel> {

	public CouponAdapter(Context context, ArrayList<CouponModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponModel model = list.get(position);
		// A condition of 100 gives the content 满100元可用.
		return textView(convertView, model.getCpName(), price(model.getCpMoney()), "满" + model.getCpCondition() + "元可用", model.getCpTime());
	}
}
