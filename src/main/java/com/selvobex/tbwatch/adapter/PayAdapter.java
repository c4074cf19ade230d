/*
 * Shows the cart items on the pay page as good rows with image, name and formatted price.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.ShopCarModel;

import java.util.ArrayList;

/**
 * 支付页面商品适配器
 */
public class PayAdapter extends BaseListAdapter<ShopCarModel> {

	public PayAdapter(Context context, ArrayList<ShopCarModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCarModel model = list.get(position);
		return goodView(convertView, model.getCImg(), model.getCName(), model.getCPrice());
	}
}
