/*
 * Lists shipping addresses and lets each row become the default, be deleted or be edited. getView
 * fills the shared text row and wires three buttons. Set default and delete call manage, which
 * sends a GET on a new thread and posts a result code to the handler. On success the handler
 * empties the list and asks AddManageActivity to fetch it again, so the list is rebuilt from the
 * server.
 */
package com.selvobex.tbwatch.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.AddManageActivity;
import com.selvobex.tbwatch.AddressEditActivity;
import com.selvobex.tbwatch.R;
import com.selvobex.tbwatch.model.AddressModel;
import com.selvobex.tbwatch.utils.ConstantParam;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;

/**
 * 收货地址适配器：设为默认、编辑、删除
 */
public class AddressListAdapter extends BaseListAdapter<AddressModel> {

	private AddManageActivity activity;
	private String tag = "dyx";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "操作失败");
				break;
			case 1:
				TipUtils.showToast(context, "操作成功");
				// 重新获取地址列表
				list.clear();
				notifyDataSetChanged();
				activity.getData();
				break;
			}
		}
	};

	public AddressListAdapter(AddManageActivity activity, ArrayList<AddressModel> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddressModel model = list.get(position);
		// An AFlag of 1 marks the default address: the row shows the default label on the right
		// and hides the set default button.
		boolean isDefault = model.getAFlag() == 1;
		View view = textView(convertView, model.getAPerson() + "  " + model.getAPhone(),
				isDefault ? context.getString(R.string.address_default) : null, model.getAAddr(), null);
		view.findViewById(R.id.ll_buttons).setVisibility(View.VISIBLE);
		View defaultView = view.findViewById(R.id.tv_default);
		defaultView.setVisibility(isDefault ? View.GONE : View.VISIBLE);
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manage(model, "1");
			}
		});
		view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manage(model, "2");
			}
		});
		view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddressEditActivity.class);
				intent.putExtra("type", "edit");
				intent.putExtra("model", model);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 设置默认地址或删除地址
	 * @param flag 1设为默认，2删除
	 */
	private void manage(final AddressModel model, final String flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag selects the action, the id names the address, and uname is the phone
				// stored for the current user.
				String result = HttpUtils_2.doGet(ConstantParam.AddManage + "&flag=" + flag + "&id=" + model.getAId()
						+ "&uname=" + UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone));
				Log.i(tag, "manage---->" + result);
				handler.sendEmptyMessage(JsonParse.getResponceCode(result, "flag") == 1 ? 1 : 0);
			}
		}).start();
	}
}
