/*
 * Lets the user choose the invoice type for an order and returns it to the caller in the "invoice"
 * extra with RESULT_OK. Tapping the personal row returns "个人". Submitting returns "公司：" plus the
 * typed company name, or "个人" when the field is empty. Back finishes without calling setResult.
 */
package com.selvobex.tbwatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ClassName:InvoiceActivity Function: 填写订单的选择发票界面
 * 
 */
public class InvoiceActivity extends Activity implements View.OnClickListener {
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;
	private LinearLayout personalLayout;
	private EditText bussinessEditText;
	private TextView submitTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		// initView must run first, because the later steps use the views it finds.
		initView();
		initValues();
		initListener();
	}

	// =============================private method=========================//
	// 初始化控件
	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		personalLayout = (LinearLayout) findViewById(R.id.ll_personal);
		bussinessEditText = (EditText) findViewById(R.id.et_invoice_bussiness);
		submitTextView = (TextView) findViewById(R.id.tv_submit);
	}

	// 初始化控件显示的值
	private void initValues() {
		titleTextView.setText(R.string.invoice_type);
	}

	private void initListener() {
		// 返回、提交、个人发票布局的控件监听
		backImageView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 按钮监听事件
		String bussiness = bussinessEditText.getText().toString();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_personal:
			// 个人，无需用户输入信息
			intent = new Intent();
			intent.putExtra("invoice", "个人");
			// finish right after setResult hands the choice back to the calling activity's result
			// callback.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_submit:
			// 点击提交，未填写公司名称时返回个人，否则返回公司名称
			if (TextUtils.isEmpty(bussiness)) {
				intent = new Intent();
				intent.putExtra("invoice", "个人");
				setResult(RESULT_OK, intent);
				finish();
			} else {
				intent = new Intent();
				intent.putExtra("invoice", "公司：" + bussiness);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.iv_base_back:
			finish();
			break;
		default:
			break;
		}
	}
}
