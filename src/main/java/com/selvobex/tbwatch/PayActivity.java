/*
 * Checkout screen that builds the order's item list and total from the launching intent, loads the
 * user's default delivery address, and lets the user pick an address, invoice and coupon through
 * child activities whose results arrive in onActivityResult. Submitting runs a fixed chain: Submit
 * posts the order on a worker thread, handler message 3 calls Pay, which converts the total to
 * cents and runs PaymentTask to fetch a charge, then launches the payment activity. Its result is
 * reported through PaySure, and a confirmed success (message 4) closes the screen. Worker threads
 * store results in fields and post a message code to the handler, which updates the views on the
 * main thread.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvobex.tbwatch.adapter.PayAdapter;
import com.selvobex.tbwatch.model.ShopCarModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;
import com.selvobex.tbwatch.view.GrapListView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 * 
 * @see {@link PayActivity}
 * 
 */
public class PayActivity extends Activity implements View.OnClickListener {
	
	/**
	 * 退出界面按钮
	 * 
	 * @see {@link ImageView} iv_base_back
	 */
	private ImageView backImageView;
	/**
	 * 标题
	 * 
	 * @see {@link TextView} tv_base_tittle
	 */
	private TextView titleTextView;
	/**
	 * 收货地址
	 * 
	 * @see {@link LinearLayout} ll_address
	 */
	private LinearLayout addressLayout;
	/**
	 * 添加地址
	 * 
	 * @see {@link LinearLayout} ll_addnone
	 */
	private LinearLayout addrLayout;
	/**
	 * 开发票
	 * 
	 * @see {@link LinearLayout} ll_invoice
	 */
	private LinearLayout invoiceLayout;
	/**
	 * 优惠券
	 * 
	 * @see {@link LinearLayout} ll_coupon
	 */
	private LinearLayout couponLayout;
	/**
	 * 提交按钮
	 * 
	 * @see {@link TextView} tv_submit
	 */
	private TextView submitTextView;
	/**
	 * 收货人
	 * 
	 * @see {@link TextView} tv_geter
	 */
	private TextView geterTextView;
	/**
	 * 应付金额
	 * 
	 * @see {@link TextView} tv_pay_all
	 */
	private TextView moneyTextView;
	/**
	 * 发票内容
	 * 
	 * @see {@link TextView} tv_invoice_content
	 */
	private TextView invoiceTextView;
	/**
	 * 优惠券内容
	 * 
	 * @see {@link TextView} tv_coupon_content
	 */
	private TextView couponTextView;
	/**
	 * 电话
	 * 
	 * @see {@link TextView} tv_phone
	 */
	private TextView phoneTextView;
	/**
	 * 地址
	 * 
	 * @see {@link TextView} tv_address
	 */
	private TextView addTextView;
	/**
	 * 订单信息
	 * 
	 * @see {@link EditText} et_msg
	 */
	private EditText msgEditText;
	/**
	 * 微信支付单选框
	 * 
	 * @see {@link CheckBox} tenpay
	 */
	private CheckBox tenBox;
	/**
	 * 支付宝
	 * 
	 * @see {@link CheckBox} alipay
	 */
	private CheckBox aliBox;

	/**
	 * Top bar container; the back button and title are looked up inside it rather than in the
	 * whole layout.
	 */
	private RelativeLayout layout;
	/**
	 * 商品
	 * 
	 * @see {@link GrapListView} listview
	 */
	private GrapListView listView;
	
	private PayAdapter payAdapter;

	private String tag = "dyx";

	private Context context;
	/*
	 * 跳转标记
	 */
	private String mark;

	public static final String URL = "";

	/**
	 * Channel codes compared against payway and sent as payMethod to doPayMoney; payway only ever
	 * takes one of these two values, set by the checkbox listeners.
	 */
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	/*
	 * 支付方式
	 */
	private String payway;

	/*
	 * 优惠券
	 */
	private String coupon = "";
	/*
	 * 优惠券内容
	 */
	private String couponstr = "";
	/*
	 * 应付金额
	 */
	private String money;
	/*
	 * 使用优惠券前的金额
	 */
	private String allmoney;

	/**
	 * Request code for the payment activity; it must stay distinct from Address_Code (0), Invoice
	 * (2) and Coupon (3) because onActivityResult switches on the code alone.
	 */
	public static final int REQUEST_CODE_PAYMENT = 1;
    /*
     * 收货人姓名
     */
	private String geter;
    /*
     * 收货人手机号
     */
	private String phone;
    /*
     * 收货人地址
     */
    private String address;
    /*
     * 购买者的用户名
     */
    private String username;
    /*
     * 地址id
     */
    private String addrid;
    /*
     * 订单号
     */
    private String ordernum;
    /*
     * 订单id
     */
    private String orderid;
    
    /**
     * Intent extra sent as &gid= only when mark is "0".
     */
    private String gid;
    
    /**
     * Intent extra forwarded unchanged as &flag= only when mark is "0".
     */
    private String flag;
    /*
     * 跳转请求码
     */
    public static final int Address_Code = 0;
	public static final int Invoice = 2;
	public static final int Coupon = 3;
	/**
	 * 发票信息
	 * 
	 * @see {@link String}
	 */
	private String invoice = "";
	/**
	 * 支付信息集合
	 */
	 private ArrayList<ShopCarModel> list = new ArrayList<ShopCarModel>(); 
	 
	/**
	 * Message codes: 0 network error toast, 1 show the loaded address, 2 show the add-address row,
	 * 3 start payment, 4 success toast and close. Every message first dismisses the progress
	 * dialog, so any worker path that follows showProgressDialog must post some message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "网络错误");
				break;
			case 1:
				addressLayout.setVisibility(View.VISIBLE);
				String geterString = String.format(context.getResources().getString(R.string.pay_geter), geter);
				geterTextView.setText(geterString);
				phoneTextView.setText(phone);
				addTextView.setText(address);
				break;
			case 2:
				Log.i(tag, "VISIBLE---");
				addrLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Message 3 is posted only after Submit has stored ordernum and orderid, which Pay
				// and PaySure depend on.
				Pay();
				break;
			case 4:
				TipUtils.showToast(context, "支付成功");
				finish();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initValues, which writes into the views and fills listView.
		setContentView(R.layout.activity_pay);
		context = this;
		initView();
		initValues();
		initListener();

	}

	/** 控件初始化 */
	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		addrLayout = (LinearLayout) findViewById(R.id.ll_addnone);
		invoiceLayout = (LinearLayout) findViewById(R.id.ll_invoice);
		couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
		submitTextView = (TextView) findViewById(R.id.tv_submit);
		geterTextView = (TextView) findViewById(R.id.tv_geter);
		moneyTextView = (TextView) findViewById(R.id.tv_pay_all);
		invoiceTextView = (TextView) findViewById(R.id.tv_invoice_content);
        couponTextView = (TextView) findViewById(R.id.tv_coupon_content);
		phoneTextView = (TextView) findViewById(R.id.tv_phone);
		addTextView = (TextView) findViewById(R.id.tv_address);
		msgEditText = (EditText) findViewById(R.id.et_msg);
		tenBox = (CheckBox) findViewById(R.id.tenpay);
		aliBox = (CheckBox) findViewById(R.id.alipay);
		
		listView = (GrapListView) findViewById(R.id.listview);
	}

	/** 初始化数据 */
	private void initValues() {
		titleTextView.setText(R.string.pay);
		mark = getIntent().getStringExtra("mark");
		gid = getIntent().getStringExtra("gid");
		flag = getIntent().getStringExtra("flag");
		setListView();
		// Starts the address request; the submit check on addrid fails until it or the address
		// picker supplies an id.
		getAddress();
		username = UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone);
	}

	/** 监听实现 */
	private void initListener() {
		backImageView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		addrLayout.setOnClickListener(this);
		invoiceLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		// The two checkboxes act as a radio pair: checking one unchecks the other and makes itself
		// unclickable, so the user can switch but never clear the choice. Only the checked event
		// updates payway, so the unchecked partner's callback with false changes nothing.
		tenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					payway=CHANNEL_WECHAT;
					aliBox.setChecked(false);
					tenBox.setClickable(false);
					aliBox.setClickable(true);
				}
				
			}
		});
		aliBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					payway=CHANNEL_ALIPAY;
					tenBox.setChecked(false);
					aliBox.setClickable(false);
					tenBox.setClickable(true);
				}
				
			}
		});
	}

	/** 列表数据设置 */
	private void setListView() {

		// The launching intent must carry "mark"; "0" builds a single item from name, price and
		// img extras, any other value takes the serialized list and its precomputed total.
		String mark = getIntent().getStringExtra("mark");
		Log.i(tag, "mark---" + mark);
		if (mark.equals("0")) {
			money = getIntent().getStringExtra("price");
			ShopCarModel model = new ShopCarModel();
			model.setCName(getIntent().getStringExtra("name"));
			model.setCPrice(getIntent().getStringExtra("price"));
			model.setCImg(getIntent().getStringExtra("img"));
			list.add(model);
		} else {
			list = (ArrayList<ShopCarModel>) getIntent().getSerializableExtra("list");
			money = getIntent().getStringExtra("money");
		}
		// Keeps the pre-coupon total so the coupon picker always receives the original amount,
		// even after a coupon has already lowered money.
		allmoney = money;
		
		payAdapter = new PayAdapter(context,list);
		listView.setAdapter(payAdapter);
		SelvobexUtils.setListViewHeightBasedOnChildren(listView);
		String moneyString = String.format(context.getResources().getString(R.string.collect_price), money);
		moneyTextView.setText(moneyString);
	}

	// 获取默认收货地址
	private void getAddress() {
		// Dismissed by the handler when the worker posts message 0, 1 or 2.
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://api.example/user.do?op=" + "doGetDefaultAddr" + "&uname="
						+ UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone);
				String result = HttpUtils_2.doGet(url);
				Log.i(tag, "getAddress---->" + result);
				// Null means the request failed (message 0); the literal "null" or "[]" means no
				// default address (message 2); otherwise a JSON object is expected, and a parse
				// failure also falls back to message 2.
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else if (!result.equals("null") && !result.equals("[]")) {
					try {
						JSONObject jo = new JSONObject(result);
						address = jo.getString("AAddr");
						geter = jo.getString("APerson");
						phone = jo.getString("APhone");
						addrid = jo.getString("AId");
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
    // 提交订单
	private void Submit() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Order parameters are taken from the text currently displayed, so an invoice or
				// coupon chosen earlier is sent as shown.
				String msg = msgEditText.getText().toString();
			    invoice = invoiceTextView.getText().toString();
			    couponstr = couponTextView.getText().toString();
			    String paystr = "";
			    if(payway.equals(CHANNEL_WECHAT)){
			    	paystr = URLEncoder.encode("微信支付");
			    }else if(payway.equals(CHANNEL_ALIPAY)){
			    	paystr = URLEncoder.encode("支付宝支付");
			    }
				String getString = null;
				// Mark "0" orders send code=1 plus gid and flag; mark "1" list orders send code=2
				// without them.
				if (mark.equals("0")) {
					getString = "&uname=" + username + "&id=" + addrid + "&invoice=" + URLEncoder.encode(invoice) + "&message="
							+ URLEncoder.encode(msg) + "&discount=" + URLEncoder.encode(couponstr) + "&payMethod=" + paystr + "&price="
							+ money + "&code=1" + "&gid=" + gid + "&flag=" + flag;
					
				}
				if (mark.equals("1")) {
					getString = "&uname=" + username + "&id=" + addrid + "&invoice=" + URLEncoder.encode(invoice) + "&message="
							+ URLEncoder.encode(msg) + "&discount=" + URLEncoder.encode(couponstr) + "&payMethod=" + paystr + "&price="
							+ money + "&code=2";
				}
				String url = "http://api.example/user.do?op=" + "doAddOrderForm" + getString;
				String result = HttpUtils_2.doGet(url);
				Log.i(tag, "Submit---->" + result);
				// Success requires a JSON object with orderNo and ofid; null, "[]" or unparsable
				// output all end in message 0.
				if (result != null && !result.equals("[]")) {
					try {
						JSONObject jo = new JSONObject(result);
						ordernum = jo.getString("orderNo");
						orderid = jo.getString("ofid");
										handler.sendEmptyMessage(3);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	// Ping Pay---------------
	class PaymentRequest {
		String channel;
		int amount;
		public PaymentRequest(String channel, int amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}
	
	
	private void Pay(){
		// money holds either the intent's price or total, or the whole-number result of a coupon
		// subtraction.
		double amount = Double.valueOf(money);
		// 金额换算为分，四舍五入避免浮点误差
		int payamount = (int) Math.round(amount*100);
		// Example: "19.99" times 100 is 1998.9999999999998, which Math.round turns into 1999 where
		// a plain cast would give 1998.
		if (payway.equals(CHANNEL_WECHAT)) {
			new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, payamount));
        } else if (payway.equals(CHANNEL_ALIPAY)) {
			new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, payamount));
        }
	}
    
    /**
     * Reports the payment outcome for orderid, 1 for success and 0 for fail or cancel; a server
     * flag of 1 posts message 4, 0 or no response posts message 0, any other value posts nothing.
     */
    private void PaySure(final int payresult){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			String	url = "http://api.example/user.do?op=" + "doConfirmPay"
					+ "&id=" + orderid + "&flag=" + payresult;
			String result = HttpUtils_2.doGet(url);
			Log.i(tag, "Pay---->"+result);
			if (result != null) {
				int flagstr = JsonParse.getResponceCode(result, "flag");
				if (flagstr == 1) {
					handler.sendEmptyMessage(4);
				}else if (flagstr == 0) {
					handler.sendEmptyMessage(0);
				}
			}else {
				handler.sendEmptyMessage(0);
			}
		}
		}).start();
		
	}
	
	/**
	 * onPreExecute detaches the submit listener so repeated taps cannot start a second payment; it
	 * is reattached when data is null here, or by onActivityResult for any returned result.
	 */
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        
		@Override
        protected void onPreExecute(){
			submitTextView.setOnClickListener(null);
		}

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();

            String json = gson.toJson(paymentRequest);
            try {
            	Log.i(tag, "ordernum---"+ordernum);
                // Channel and amount travel both in the query and in the JSON body, and code
                // carries the order number stored by Submit.
                data = postJson("http://api.example/user.do?op=" + "doPayMoney"
						+ "&payMethod=" + paymentRequest.channel
						+ "&num=" + paymentRequest.amount+"&code="+ ordernum, json);
                Log.i(tag, "data---"+ data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data){
            if (data == null) {
                submitTextView.setOnClickListener(PayActivity.this);//恢复提交，可重新支付
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }

            Log.i("charge", data);
            Intent intent = new Intent();
            String packageName = getPackageName();
            // Launches an activity in the app's own wxapi subpackage, passing the charge under the
            // extra key shown; its result returns under REQUEST_CODE_PAYMENT.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_submit:
			// Checks run in order: an address id, then a payment method, then a non-empty total;
			// only the alipay channel goes on to Submit, while wx shows a toast.
			if (TextUtils.isEmpty(addrid)) {
				TipUtils.showToast(context, "请选择收货地址");
				break;
			}
			if (TextUtils.isEmpty(payway)) {
				TipUtils.showToast(context, "请选择支付方式");
				break;
			}
			if (!TextUtils.isEmpty(money)) {
				if(payway.equals(CHANNEL_WECHAT)){
					TipUtils.showToast(context, "微信支付待开发");
				}else {
					Submit();
				}
			}
			break;
		case R.id.ll_address:
			// Both the filled-address row and the add-address row open the same picker, handled
			// under Address_Code.
			intent = new Intent(context, AddManageActivity.class);
			intent.putExtra("pay", true);
			startActivityForResult(intent, Address_Code);
			break;
		case R.id.ll_addnone:
			intent = new Intent(context, AddManageActivity.class);
			intent.putExtra("pay", true);
			startActivityForResult(intent, Address_Code);
			break;
		case R.id.ll_invoice:
			intent = new Intent(context, InvoiceActivity.class);
			intent.putExtra("pay", true);
			startActivityForResult(intent, Invoice);
			break;
		case R.id.ll_coupon:
			intent = new Intent(context, CouponActivity.class);
			intent.putExtra("pay", true);
			// Passes the pre-coupon total so the picker works from the original amount.
			intent.putExtra("money", allmoney);
			startActivityForResult(intent, Coupon);
			break;
		case R.id.iv_base_back:
			finish();
			break;
		}
	}

	// Activity结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reattaches the submit listener on every result, undoing the detach done by PaymentTask.
		submitTextView.setOnClickListener(this);
		switch (requestCode) {
		case Address_Code:
			if (resultCode == RESULT_OK) {
				// Replaces the default address with the picked one and hides the add-address row.
				geter = data.getStringExtra("name");
				addrid = data.getStringExtra("id");
				phone = data.getStringExtra("phone");
				address = data.getStringExtra("address");
				addressLayout.setVisibility(View.VISIBLE);
				addrLayout.setVisibility(View.GONE);
				String geterString = String.format(context.getResources().getString(R.string.pay_geter), geter);
				geterTextView.setText(geterString);
				phoneTextView.setText(phone);
				addTextView.setText(address);
			}

			break;
		case REQUEST_CODE_PAYMENT:
            if(resultCode == Activity.RESULT_OK){
                // Only "success", "fail" and "cancel" are acted on; PaySure then confirms
                // asynchronously while the toast shows at once.
                String result = data.getExtras().getString("pay_result");
                Log.i(tag, "pay_result---"+result);

                if (result.equals("success")) {
                    PaySure(1);
                    TipUtils.showToast(context, "支付成功");
                }else if (result.equals("fail")) {
                    PaySure(0);
                    TipUtils.showToast(context, "支付失败");
                }else if (result.equals("cancel")) {
                    PaySure(0);
                    TipUtils.showToast(context, "支付取消");
                }
            }
            break;
		case Invoice:
			if (resultCode == RESULT_OK) {
				invoice = data.getStringExtra("invoice");
				invoiceTextView.setText(invoice);
			}
			break;
		case Coupon:
			if (resultCode == RESULT_OK) {
				// Both moneystr and coupon are parsed as integers; for example "100" minus "20"
				// gives 80, stored as "80", which Pay later turns into 8000 cents.
				coupon = data.getStringExtra("coupon");
				String moneystr = data.getStringExtra("moneystr");
				couponstr = coupon+"元优惠券";
				couponTextView.setText(couponstr);
				int totalmoney = Integer.parseInt(moneystr)-Integer.parseInt(coupon);
				money = String.valueOf(totalmoney);
				String moneyString = String.format(context.getResources().getString(R.string.collect_price), totalmoney);
				moneyTextView.setText(moneyString);
			}
			break;
		}
	}
	// 提示对话框
	public void showMsg(String title, String msg1, String msg2) {
        // Joins the title and each non-empty part with newlines; for example ("a", "", "c") gives
        // "a\nc".
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
	
	/**
	 * Blocking OkHttp call, so it must run off the main thread, as doInBackground does; the body
	 * is returned whatever the status code, and network failures propagate as IOException.
	 */
	private static String postJson(String url, String json) throws IOException {
    	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    	RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
        .url(url)
        .post(body)
        .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }


}
