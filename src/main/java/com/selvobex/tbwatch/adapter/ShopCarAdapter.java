/*
 * Shows cart goods as good rows with a visible delete button. A tap calls delete, which sends a
 * GET on a new thread and posts the model back on success. The handler then updates the activity's
 * totals, removes the item and redraws the list. A failed request only shows a toast and leaves
 * the list unchanged.
 */
package com.selvobex.tbwatch.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.R;
import com.selvobex.tbwatch.ShopCarActivity;
import com.selvobex.tbwatch.model.ShopCarModel;
import com.selvobex.tbwatch.utils.ConstantParam;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;

/**
 * 购物车适配器：每个条目可删除
 */
public class ShopCarAdapter extends BaseListAdapter<ShopCarModel> {

	private ShopCarActivity activity;
	private String tag = "dyx";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "删除失败");
				break;
			case 1:
				ShopCarModel model = (ShopCarModel) msg.obj;
				// 先更新合计与结算数量，再从列表移除
				activity.setData("del", model.getCPrice());
				// Removes the first element equal to the model carried in the message.
				list.remove(model);
				notifyDataSetChanged();
				TipUtils.showToast(context, "删除成功");
				break;
			}
		}
	};

	public ShopCarAdapter(ShopCarActivity activity, ArrayList<ShopCarModel> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopCarModel model = list.get(position);
		View view = goodView(convertView, model.getCImg(), model.getCName(), model.getCPrice());
		View deleteView = view.findViewById(R.id.tv_delete);
		deleteView.setVisibility(View.VISIBLE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(model);
			}
		});
		return view;
	}

	/** 从购物车删除一件商品 */
	private void delete(final ShopCarModel model) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request names the cart item by its id and the user by the stored phone.
				String result = HttpUtils_2.doGet(ConstantParam.InDelCar + "&flag=3&id=" + model.getCId()
						+ "&uname=" + UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone));
				Log.i(tag, "delete---->" + result);
				// Only a flag of 1 in the reply counts as success.
				if (JsonParse.getResponceCode(result, "flag") == 1) {
					handler.sendMessage(handler.obtainMessage(1, model));
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
