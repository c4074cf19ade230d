/*
 * The "my" tab shows name, phone and points when the user is logged in, or a login prompt
 * otherwise, and routes taps on the feature entries to their screens. Views are found once in
 * onCreateView, while onResume refreshes their values from UserInfoUtils each time the page is
 * shown. Entry taps go to LoginActivity unless the user is logged in or the entry is the settings
 * screen.
 */
package com.selvobex.tbwatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.tbwatch.utils.UserInfoUtils;

/**
 * 我的：用户信息及各功能入口
 */
public class UserFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context context;
	private TextView nameTextView, phoneTextView, pointTextView, loginTextView;

	/** 入口控件id及对应界面 */
	private static final int[] ENTRY_IDS = { R.id.tv_user_order, R.id.tv_user_collect, R.id.tv_user_coupon,
			R.id.tv_user_point_entry, R.id.tv_user_shopcar, R.id.tv_user_address, R.id.tv_user_setting };
	/**
	 * Parallel to ENTRY_IDS: index i of one array matches index i of the other, so both arrays
	 * must keep the same length and order.
	 */
	private static final Class<?>[] ENTRY_CLASSES = { OrderListActivity.class, CollectListActivity.class,
			CouponActivity.class, PointActivity.class, ShopCarActivity.class, AddManageActivity.class,
			SetActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_user, null);
		initView();
		initListener();
		return view;
	}

	private void initView() {
		((TextView) view.findViewById(R.id.tv_base_tittle)).setText(R.string.tab_user);
		view.findViewById(R.id.iv_base_back).setVisibility(View.GONE);
		nameTextView = (TextView) view.findViewById(R.id.tv_user_name);
		phoneTextView = (TextView) view.findViewById(R.id.tv_user_phone);
		pointTextView = (TextView) view.findViewById(R.id.tv_user_point);
		loginTextView = (TextView) view.findViewById(R.id.tv_user_login);
	}

	private void initListener() {
		loginTextView.setOnClickListener(this);
		for (int id : ENTRY_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	/** 登录或退出后回到本页时显示新的状态 */
	@Override
	public void onResume() {
		super.onResume();
		initValues();
	}

	private void initValues() {
		boolean login = UserInfoUtils.isLogin(context);
		nameTextView.setText(login ? UserInfoUtils.getUserInfo(context, UserInfoUtils.Name) : "未登录");
		// Phone and point are formatted even when the user is logged out, but their views are then
		// hidden below.
		phoneTextView.setText(String.format(getString(R.string.user_phone),
				UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone)));
		pointTextView.setText(String.format(getString(R.string.user_point),
				UserInfoUtils.getUserInfo(context, UserInfoUtils.Point)));
		phoneTextView.setVisibility(login ? View.VISIBLE : View.GONE);
		pointTextView.setVisibility(login ? View.VISIBLE : View.GONE);
		loginTextView.setVisibility(login ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Defaults to the login screen, which is also where the login text and any gated entry
		// lead.
		Intent intent = new Intent(context, LoginActivity.class);
		// Example: tapping tv_user_coupon (index 2) while logged out keeps the login intent, while
		// tapping tv_user_setting always opens SetActivity.
		for (int i = 0; i < ENTRY_IDS.length; i++) {
			// 设置无需登录，其余入口未登录时先去登录
			if (v.getId() == ENTRY_IDS[i]
					&& (ENTRY_CLASSES[i] == SetActivity.class || UserInfoUtils.isLogin(context))) {
				intent = new Intent(context, ENTRY_CLASSES[i]);
			}
		}
		startActivity(intent);
	}
}
