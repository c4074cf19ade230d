/*
 * Form for creating or editing one address, with the mode chosen by the "type" extra ("add" or
 * "edit"). In edit mode, the AddressModel passed as "model" fills in the fields and supplies the
 * id sent on save. A save goes through check, which validates the fields in a fixed order and
 * stops at the first failure with a toast. It then goes through Save, which sends the request on a
 * background thread and reports the outcome through the handler. Success closes the screen, and
 * the address list's onResume then reloads.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.selvobex.tbwatch.model.AddressModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.net.URLEncoder;

public class AddressEditActivity extends Activity implements
		View.OnClickListener {
	
	private RelativeLayout layout;
	private TextView titleTextView;
	private ImageView backImageView;
	private EditText getterEditText;      //收货人名称
	private EditText phoneEditText;      //手机号码
	private EditText addressEditText;    //地址
	private TextView saveTextView;  		// 保存
	
	/**
	 * Set only in edit mode. Save reads its AId in the edit branch, so edit mode needs this extra
	 * to be present.
	 */
	private AddressModel model;    //传过来的数据
	private String type;
	/**
	 * Snapshot of the three fields, taken by check just before Save. The worker thread reads these
	 * strings, not the views.
	 */
	private String geter;
	private String phone;
	private String address;
	
	/**
	 * Response flag parsed on the worker thread; only the value 1 counts as a successful save.
	 */
	private int code;
	
	private String tag = "dyx";
	private Context context=AddressEditActivity.this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_manage);
		initView();
		initValues();
		initListener();
	}
	
	private void initView() {
		layout = (RelativeLayout)findViewById(R.id.rl_base_top);
		titleTextView = (TextView)layout.findViewById(R.id.tv_base_tittle);
		backImageView = (ImageView)layout.findViewById(R.id.iv_base_back);
		getterEditText = (EditText)findViewById(R.id.et_add_geter);
		phoneEditText = (EditText)findViewById(R.id.et_add_phone);
		addressEditText = (EditText)findViewById(R.id.et_add_address);
		saveTextView = (TextView)findViewById(R.id.tv_save);
	}

	private void initValues() {
		// A type other than "add" or "edit" leaves the title and fields untouched. Save then sends
		// no request, result stays null, and the network-failure toast is shown.
		type = getIntent().getStringExtra("type");
		if(type.equals("add")){
			titleTextView.setText(R.string.address_add);
		}else if(type.equals("edit")){
			titleTextView.setText(R.string.address_edit);
			model = (AddressModel) getIntent().getSerializableExtra("model");
			Log.i(tag, "model--"+model.getAPerson());
			setData();
		}
	}
	
	private void setData(){
		getterEditText.setText(model.getAPerson());
		phoneEditText.setText(model.getAPhone());
		addressEditText.setText(model.getAAddr());

	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
	}
	
	
	/**
	 * Both modes URL-encode the name, phone and address and send code=0. Add sends flag=1 with no
	 * id, while edit sends flag=0 plus the model's AId. A null response maps to message 0, a
	 * response flag of 1 maps to 1, and any other flag maps to 2.
	 */
	private void Save(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = null;
					if(type.equals("add")){
						result = HttpUtils_2.doGet("http://api.shop.example/user.do?op=doAddUpdateAddress&uname="+UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone)+"&name="+URLEncoder.encode(geter)+"&phone="+URLEncoder.encode(phone)+"&addr="+URLEncoder.encode(address)+"&code=0&flag=1");
					}else if(type.equals("edit")){
						result = HttpUtils_2.doGet("http://api.shop.example/user.do?op=doAddUpdateAddress&uname="+UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone)+"&name="+URLEncoder.encode(geter)+"&phone="+URLEncoder.encode(phone)+"&addr="+URLEncoder.encode(address)+"&code=0&flag=0"+"&id="+model.getAId());
					}
				
					Log.i(tag, "result----"+result);
					if(result!=null){
						code = JsonParse.getResponceCode(result,"flag");
						if(code==1){
							handler.sendEmptyMessage(1);
						}else{
							handler.sendEmptyMessage(2);
						}
					}else{
						handler.sendEmptyMessage(0);
					}
			}
		}).start();
	}


	/**
	 * Rules are checked in order: empty name, empty phone, phone format via SelvobexUtils.isPhone,
	 * then empty address. Only the first failing rule is reported. Whitespace-only text is not
	 * empty to TextUtils.isEmpty, so it passes the emptiness checks.
	 */
	private void check(){
		geter = getterEditText.getText().toString();
		phone = phoneEditText.getText().toString();
		address = addressEditText.getText().toString();
		if(TextUtils.isEmpty(geter)){
			Toast.makeText(getBaseContext(), "收货人不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(phone)){
			Toast.makeText(getBaseContext(), "手机不能为空", Toast.LENGTH_SHORT).show();
		}else if(!SelvobexUtils.isPhone(phone)){
			Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(address)){
			Toast.makeText(getBaseContext(), "地址不能为空", Toast.LENGTH_SHORT).show();
		}else{
			Save();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			check();
			break;
		case R.id.iv_base_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getBaseContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getBaseContext(), "保存成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(getBaseContext(), "保存失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

}
