/*
 * Shows each order as a text row: order number as title, payment state on the right and its goods
 * as content, one line per good.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.OrderItemModel;
import com.selvobex.tbwatch.model.OrderListModel;

import java.util.ArrayList;

/**
 * 订单列表适配器：订单号、状态及订单中的商品
 */
public class OrderListAdapter extends BaseListAdapter<OrderListModel> {

	public OrderListAdapter(Context context, ArrayList<OrderListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListModel model = list.get(position);
		StringBuilder goods = new StringBuilder();
		// Two goods, A at 10 and B at 5, give "A  " plus price("10"), then a newline, then "B  "
		// plus price("5").
		for (OrderItemModel good : model.getGoods()) {
			if (goods.length() > 0) {
				goods.append("\n");
			}
			goods.append(good.getGName()).append("  ").append(price(good.getGPrice()));
		}
		String state = model.getOfFlag() == 1 ? "已付款" : "待付款";
		return textView(convertView, "订单号：" + model.getOfNo(), state, goods.toString(), null);
	}
}
