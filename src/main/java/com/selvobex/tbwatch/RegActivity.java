/*
 * Registers a new user by phone number in two round trips. Tapping the code button validates the
 * phone and fetches a verification code on a worker thread. The handler then stores the code,
 * starts a 60-second countdown and locks the button. Tapping register reads all four fields and
 * checks them in order; only if the typed code matches the stored one does it post the
 * registration. On success a coupon request follows and the screen closes. Worker threads never
 * touch views; they report through the main-thread handler by message code.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegActivity extends Activity implements View.OnClickListener{
	
	private ImageView backImageView;
	private TextView titleTextView;
	private RelativeLayout layout;
	
	//输入框
	private EditText nameEditText,codeEditText,phonEditText,passwordEditText;
	//获取验证码与注册按钮
	private TextView getcodeTextView,regTextView;
	
	/**
	 * These are copied from the text fields on each tap and read later by worker threads, which
	 * see the last copied values, not the live field text.
	 */
	private String name = "",phone = "",password = "",code = "";
	private String tag = "dyx";
	/**
	 * Runs for 60000 ms with one tick per 1000 ms. It starts only after a code fetch succeeds and
	 * is cancelled in onDestroy.
	 */
	private TimeCount time = new TimeCount(60000, 1000);//构造CountDownTimer对象
	/**
	 * Holds the server's code as a decimal string. It stays null until a fetch succeeds, so Check
	 * rejects any typed code before then.
	 */
	private String codedata;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getBaseContext(), "获取数据失败，请查看网络连接", 
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A returned code of 0 counts as failure. Any other value, e.g. 4821, becomes
				// codedata "4821", starts the countdown and moves focus to the code field.
				if(msg.arg2 == 0){
					Toast.makeText(getBaseContext(), "获取失败", Toast.LENGTH_SHORT).show();
				}else{
					time.start();
					Toast.makeText(getBaseContext(), "获取成功", Toast.LENGTH_SHORT).show();
					codedata = msg.arg2+"";
					getcodeTextView.setClickable(false);
					codeEditText.requestFocus();
				}
				break;
			case 2:
				switch (msg.arg1) {
				case 0:
					Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(getBaseContext(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
					// The coupon request starts before finish(), and its thread and message 9
					// still run after the screen closes.
					addConpon();
					finish();
					break;
				case 2:
					Toast.makeText(getBaseContext(), "手机号已注册", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 9://添加优惠券
				// Passes the coupons value as the fifth argument and empty strings for all the
				// others.
				UserInfoUtils.saveUserInfo(getBaseContext(), "", "", "", "",
						msg.arg1+"", "", "", "", "", "", "");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initView();
		initValues();
		initListener();
	}
	
	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		nameEditText = (EditText) findViewById(R.id.et_reg_username);
		phonEditText = (EditText) findViewById(R.id.et_reg_phone);
		passwordEditText = (EditText) findViewById(R.id.et_reg_pw);
		codeEditText = (EditText) findViewById(R.id.et_reg_code);
		getcodeTextView = (TextView) findViewById(R.id.tv_getcode);
		regTextView = (TextView) findViewById(R.id.tv_reg);
	}
	
	private void initValues() {
		titleTextView.setText(R.string.reg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so onTick and onFinish no longer write to the code button after the
		// screen is gone.
		time.cancel();//离开界面时停止倒计时
	}
	
	private void initListener() {
		backImageView.setOnClickListener(this);
		getcodeTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
	}

	private void Reg(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 密码放在POST内容中，验证码一并交给服务器校验
				String strUrl = "http://api.timepiece.example/user.do?op=doRegisterUser1";
				// Password, name and code are URL-encoded for the form body. The phone is sent as
				// typed because Check has already passed it through isPhone.
				String result = HttpUtils_2.doPost(strUrl, "uname="+phone+"&pwd="+URLEncoder.encode(password)+
						"&name="+URLEncoder.encode(name)+"&code="+URLEncoder.encode(code));
				Log.i(tag,"result----"+result);
				if(!TextUtils.isEmpty(result)){
					// A flag of 0 means a wrong code, 1 means success and 2 means the phone is
					// already registered. Other values reach the handler but show nothing.
					int responceCode = JsonParse.getResponceCode(result, "flag");
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = responceCode;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	private void addConpon() {
		new Thread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				// Sends today's date as year-month-day, together with the phone and fixed price
				// and condition values.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = sDateFormat.format(new Date());
				String strUrl = "http://api.timepiece.example/user.do?op=doAddCoupons&time="+date+
						"&uname="+phone+"&price=518&condition=10000&name="+URLEncoder.encode("优惠券");
				String result = HttpUtils_2.doGet(strUrl);
				Log.i(tag,"result----"+result);
				if(!TextUtils.isEmpty(result)){
					int responceCode = JsonParse.getResponceCode(result, "coupons");
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = responceCode;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	private void getCode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strUrl = "http://api.timepiece.example/user.do?" +
						"op=doGetYzm1&uname="+phone;
				String result = HttpUtils_2.doGet(strUrl);
				Log.i(tag,"result----"+result);
				if(!TextUtils.isEmpty(result)){
					// The code travels as an int in arg2, so the handler rebuilds its string from
					// the number.
					int codestr = JsonParse.getResponceCode(result, "str");
					Log.i(tag,"codestr----"+codestr);
					Message msg = new Message();
					msg.what = 1;
					msg.arg2 = codestr;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			// Copies the phone here because getCode's thread reads the field, not the EditText.
			phone = phonEditText.getText().toString();
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(getBaseContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				if(SelvobexUtils.isPhone(phone) == false){
					Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else{
					getCode();
				}
			}
			break;

		case R.id.tv_reg:
			Check();
			break;
		case R.id.iv_base_back:
			finish();
			break;
		}
	}
	
	/*判断*/
	private void Check() {
		
		// All four values are refreshed before validation, so Reg sends exactly what passed the
		// checks.
		phone = phonEditText.getText().toString();
		password = passwordEditText.getText().toString();
		name = nameEditText.getText().toString();
		code = codeEditText.getText().toString();
		
		Log.i(tag,"code--"+code+"codedata=="+codedata);
		
		// The checks run in this order and stop at the first failure. Reg is called only when the
		// typed code equals codedata.
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(getBaseContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name)){
			Toast.makeText(getBaseContext(), "用户姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if(SelvobexUtils.isPhone(phone) == false){
			Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(password)){
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(code)){
			Toast.makeText(getBaseContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
		}
		
		else if(code.equals(codedata)==false){
			Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
		}else{
			Reg();
		}
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
 
		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the code button once the minute has passed so that a new code can be
			// requested.
			getcodeTextView.setText("重新验证");
			getcodeTextView.setClickable(true);
		}
 
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left by integer division, e.g. 42500 ms shows 42, and keeps the
			// button unclickable while ticking.
			String time = millisUntilFinished / 1000+"秒后重发";
			getcodeTextView.setText(time);
			getcodeTextView.setClickable(false);
		}
	}
}
