/*
 * Settings screen that shows the app version and a logout button when logged in. It routes taps to
 * address management (or login when logged out), cache clearing, an update check, the about page
 * and logout. Login state is read from UserInfoUtils each time it is needed, so a change made
 * elsewhere takes effect at the next tap.
 */
package com.selvobex.tbwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UpdateManager;
import com.selvobex.tbwatch.utils.UserInfoUtils;

public class SetActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;
	private TextView logoutTextView;
	private LinearLayout addressLayout;
	private LinearLayout clearLayout;
	private LinearLayout versionLayout;
	private LinearLayout aboutusLayout;
	private TextView versionTextView;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		initView();
		initValues();
		initListener();
	}
	
	private void initView(){
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		logoutTextView = (TextView) findViewById(R.id.tv_logout);
		versionTextView = (TextView) findViewById(R.id.tv_version);
		addressLayout = (LinearLayout) findViewById(R.id.ll_set_address);
		clearLayout = (LinearLayout) findViewById(R.id.ll_set_clear);
		versionLayout = (LinearLayout) findViewById(R.id.ll_set_version);
		aboutusLayout = (LinearLayout) findViewById(R.id.ll_set_aboutus);
	}
	
	private void initValues(){
		titleTextView.setText(R.string.setting);
		// Only ever set visible here; when logged out, the button keeps the visibility the layout
		// gives it.
		if (UserInfoUtils.isLogin(context)) {
			logoutTextView.setVisibility(View.VISIBLE);
		}
		// For example, versionName "1.2" shows as "V1.2"; if the lookup fails, the fallback text
		// is shown after the V.
		versionTextView.setText("V"+getVersion());
	}
	
	private void initListener(){
		backImageView.setOnClickListener(this);
		logoutTextView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutusLayout.setOnClickListener(this);
	}
	
	/**
	 * 获取当前版本号
	 */
	private String getVersion() {
		// Returned unchanged when NameNotFoundException is caught.
		String version = "获取版本信息失败";
		try {
			// 获取packagemanager
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_base_back:
			finish();
			break;
		case R.id.ll_set_address:
			// Checked at tap time, so a user who logs in and returns here goes straight to address
			// management.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent2 = new Intent(context, AddManageActivity.class);
				startActivity(intent2);
			}else {
				Intent intent3 = new Intent(context, LoginActivity.class);
				startActivity(intent3);
			}
			break;
		case R.id.ll_set_clear:
			clear();
			break;
		case R.id.ll_set_version:
			// A fresh UpdateManager is created for every tap.
			new UpdateManager(context).checkUpdate(true);
			break;
		case R.id.ll_set_aboutus:
			intent = new Intent(context,AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_logout:
			// User info is reset before finish, so the next screen sees the logged-out state.
			UserInfoUtils.resetUserInfo(context);
			finish();
			break;
		}
	}
	
	private void clear() {
		// The dialog stays for 3000 ms via a main-thread postDelayed, then is dismissed and a
		// toast is shown.
		TipUtils.showProgressDialog(context, R.string.clearinng);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				TipUtils.dismissProgressDialog();
				TipUtils.showToast(context, "清理完闭");
			}
		}, 3000);
	}


}
