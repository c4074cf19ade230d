/*
 * Lets a user reset a password in two steps: request a verification code for a phone number, then
 * submit that code with a new password. onClick checks the input on the main thread and starts
 * getCode or ChangePsw. Each of these makes its HTTP call on a new worker thread and reports back
 * to handler with what codes 0, 1 or 2. handler, on the main thread, starts the 60-second resend
 * countdown, stores the returned number in codedata and closes the screen on success. The fields
 * phone, password and code are filled from the text boxes before each request and read by the
 * worker threads.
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

import java.net.URLEncoder;

public class ResetPwActivity extends Activity implements View.OnClickListener{
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;
	private TextView getcodeTextView;
	private EditText phonEditText;
	private EditText codeEditText;
	private EditText pswEditText;
	private TextView ensureTextView;
	private String phone = "";
	private String password = "";
	private String code = "";
	private String tag = "dyx";
	/**
	 * Ticks once a second for one minute. It is built with the activity so onDestroy can cancel it
	 * even if no code was ever requested.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	/**
	 * Null until a code request succeeds, then the decimal text of msg.arg1. For example, 4821
	 * becomes "4821", and Check accepts only that exact entry.
	 */
	private String codedata;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		initView();
		initValues();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		phonEditText = (EditText) findViewById(R.id.et_reset_phone);
		codeEditText = (EditText) findViewById(R.id.et_reset_code);
		pswEditText = (EditText) findViewById(R.id.et_reset_pw);
		getcodeTextView = (TextView) findViewById(R.id.tv_getcode);
		ensureTextView = (TextView) findViewById(R.id.tv_reset);
	}

	private void initValues() {
		titleTextView.setText(R.string.reset_pw);
		backImageView.setOnClickListener(this);
		getcodeTextView.setOnClickListener(this);
		ensureTextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops later onTick and onFinish calls from writing to views of a destroyed activity.
		time.cancel();//离开界面时停止倒计时
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getBaseContext(), "获取数据失败，请查看网络连接", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// onTick also sets the button unclickable every second, so it stays disabled until
				// onFinish re-enables it.
				time.start();
				Toast.makeText(getBaseContext(), "获取成功", Toast.LENGTH_SHORT).show();
				codedata = msg.arg1+"";
				getcodeTextView.setClickable(false);
				codeEditText.requestFocus();
				break;
				
			case 2:
				// arg1 is the "str" value from the reset reply: 0 is a wrong code, 1 is success
				// and closes the screen, 2 is an unknown user. Any other value is ignored without
				// a message.
				switch (msg.arg1) {
				case 0:
					Toast.makeText(getBaseContext(), "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(getBaseContext(), "修改成功，请登录", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 2:
					Toast.makeText(getBaseContext(), "用户不存在，请重新确认", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				break;
			}
		}
	};
	
	private void ChangePsw(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 新密码放在POST内容中，验证码一并交给服务器校验
				String result = HttpUtils_2.doPost("http://api.mall.example/user.do?op=doUpdateUser1",
						"uname="+phone+"&pwd="+URLEncoder.encode(password)+"&code="+URLEncoder.encode(code));
				Log.i(tag, "ChangePsw----"+result);
				// A null or empty reply counts as a network failure (what 0). Otherwise the parsed
				// "str" integer travels as arg1 of a what 2 message.
				if (!TextUtils.isEmpty(result)) {
					int codestr = JsonParse.getResponceCode(result,"str");
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = codestr;
					handler.sendMessage(msg);
					
				}else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	private void getCode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils_2.doGet("http://api.mall.example/user.do?op=doGetYzm1&uname="+phone);
				Log.i(tag, "getCode----"+result);
				// Same pattern as ChangePsw, but the parsed integer goes out as what 1 and becomes
				// codedata in the handler.
				if (!TextUtils.isEmpty(result)) {
					int codenum = JsonParse.getResponceCode(result,"str");
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = codenum;
					handler.sendMessage(msg);
					
				}else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_base_back:
				finish();
				break;
			case R.id.tv_getcode:
				// Stored in the field before getCode runs, because the worker thread reads phone
				// rather than the text box.
				phone = phonEditText.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getBaseContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}else {
					if (SelvobexUtils.isPhone(phone)) {
						getCode();
					}else {
						Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.tv_reset:
				Check();
				break;

			default:
				break;
		}
	}
	
	/**
	 * Rereads all three boxes, so edits made after requesting a code are used. Checks run in
	 * order: phone empty, phone format, password empty, code empty, code match. The first failure
	 * shows its toast and stops.
	 */
	private void Check(){
		phone = phonEditText.getText().toString();
		password = pswEditText.getText().toString();
		code = codeEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(getBaseContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else {
			if (!SelvobexUtils.isPhone(phone)) {
				Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else {
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(getBaseContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
				}else {
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(getBaseContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
					}else {
						// equals returns false while codedata is null, so no reset request is sent
						// before a successful getCode in this activity instance.
						if (!code.equals(codedata)) {
							Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
						}else {
							ChangePsw();
						}
					}
				}
			}
		}
	}

	/**
	 * Inner class so it can reach getcodeTextView; onFinish relabels the button and makes it
	 * clickable again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getcodeTextView.setText("重新验证");
			getcodeTextView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division floors the remaining time, e.g. 59999 ms shows as 59.
			String show = millisUntilFinished / 1000 + "秒后重发";
			getcodeTextView.setText(show);
			getcodeTextView.setClickable(false);
		}

	}
}
