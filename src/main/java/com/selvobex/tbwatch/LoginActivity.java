/*
 * Collects a phone number and password, checks them locally, then posts them to the login endpoint
 * on a worker thread. The worker fills the model field from the JSON reply and signals the
 * main-thread handler with 0 for any failure or 1 for success. On 1 the handler saves the model
 * through UserInfoUtils and closes the screen. The title bar's right text opens registration, the
 * forget link opens password reset, and the back icon closes the screen.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.tbwatch.model.UserInfoModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
	private TextView titleTextView,regTextView,loginTextView,forgetTextView;
	private EditText phonEditText,passwordEditText;
	private ImageView backImageView;
	private RelativeLayout layout;
	/**
	 * Written by the worker thread in Login() before it sends message 1, and read by the handler
	 * when saving; it stays null until a login succeeds.
	 */
	private UserInfoModel model;
	/**
	 * Filled by check() just before Login() starts, so the worker thread reads the validated input
	 * rather than the live text fields.
	 */
	private String username="",userpwd="";
	private String tag="dyx";
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 covers every failure Login() reports: flag "0", a null or "[]" reply, or a
			// JSON error such as an absent key.
			switch (msg.what) {
			case 0:
				Toast.makeText(LoginActivity.this.getBaseContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(LoginActivity.this.getBaseContext(), "登录成功", Toast.LENGTH_SHORT).show();
				// Saving runs here on the main thread, only after the worker has finished filling
				// model.
				UserInfoUtils.saveUserInfo(LoginActivity.this.getBaseContext(), model);
				finish();
				break;
			}
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initView must come first, since initValues and initListener use the views it looks up.
		initView();
		initValues();
		initListener();
	}

	private void initView() {
		layout=(RelativeLayout)findViewById(R.id.rl_base_top);
		titleTextView=(TextView) layout.findViewById(R.id.tv_base_tittle);
		backImageView=(ImageView) layout.findViewById(R.id.iv_base_back);
		regTextView=(TextView) layout.findViewById(R.id.tv_base_right);
		phonEditText=(EditText) findViewById(R.id.et_login_phone);
		passwordEditText=(EditText) findViewById(R.id.et_login_pw);
		loginTextView=(TextView)findViewById(R.id.tv_login);
		forgetTextView=(TextView) findViewById(R.id.tv_login_forget);
	}

	private void initValues() {
		titleTextView.setText(R.string.login);
		regTextView.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.VISIBLE);
		regTextView.setText(R.string.reg);
	}

	private void initListener() {
		loginTextView.setOnClickListener(this);
		forgetTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	private void Login() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				 // 手机号和密码放在POST内容中，不出现在地址里
				 String result=HttpUtils_2.doPost("http://www.watch.example/user.do?op=doLoginUser",
						 "uname="+Uri.encode(username)+"&pwd="+Uri.encode(userpwd));
				 // the response carries the user's password, so only its presence is logged
				 Log.i(tag, "result----"+(result==null?"null":"received"));
				 // A null reply or a literal "[]" is treated as a failed login.
				 if(result!=null&&!result.equals("[]")){
					 try {
						JSONObject object=new JSONObject(result);
						 // Any flag other than "0" counts as success and is stored as the login
						 // state.
						 if(object.getString("flag").equals("0")){
							 handler.sendEmptyMessage(0);
						 }else{
							 model=new UserInfoModel();
							 model.setIslogin(object.getString("flag"));
							 model.setCoupons(object.getString("coupons"));
							 // The user fields come from a nested "user" object; an absent key
							 // throws and falls through to message 0.
							 JSONObject jb=object.getJSONObject("user");
							 model.setUDate(jb.getString("UDate"));
							 model.setUImg(jb.getString("UImg"));
							 model.setUIntegral(jb.getString("UIntegral"));
							 model.setUName(jb.getString("UName"));
							 model.setUPhone(jb.getString("UPhone"));
							 model.setUPwd(jb.getString("UPwd"));
							 model.setUShareTimes(jb.getString("UShareTimes"));
							 model.setUSign(jb.getString("USign"));
							 model.setUMember(jb.getString("UMember"));
							 handler.sendEmptyMessage(1);
						 }
							
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}	 
				 }else{
					 handler.sendEmptyMessage(0);
				 }
			}
		}).start();
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty phone, phone rejected
	 * by SelvobexUtils.isPhone, then empty password. Only when all pass are the fields set and the
	 * request started.
	 */
	private void check() {
		if(TextUtils.isEmpty(phonEditText.getText().toString())){
			Toast.makeText(getBaseContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!SelvobexUtils.isPhone(phonEditText.getText().toString())){
			Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(passwordEditText.getText().toString())){
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		username=phonEditText.getText().toString();
		userpwd=passwordEditText.getText().toString();
		Login();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.tv_login:
			check();
			break;
		case R.id.tv_login_forget:
			intent=new Intent(this, ResetPwActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_base_back:
			finish();
			break;
		case R.id.tv_base_right:
			intent=new Intent(this, RegActivity.class);
			startActivity(intent);
			break;

		}
		
	}

}
