/*
 * Lists the user's coupons and, when the screen is opened with the "pay" extra, lets one be picked
 * and returned to the caller. getData downloads them on a worker thread into a fresh list and
 * hands that list to the main-thread handler. The handler replaces the contents of the shared list
 * and rebinds the adapter. Pull-to-refresh clears the list after a two-second delay and reloads
 * it. The header's right-hand text opens CouponRulesActivity.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.CouponAdapter;
import com.selvobex.tbwatch.model.CouponModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class CouponActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener ,AdapterView.OnItemClickListener{

	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView,ruleTextView;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private ArrayList<CouponModel> list=new ArrayList<CouponModel>();
	private Context context;
	private CouponAdapter adapter;
	/**
	 * Set from the "pay" extra; when it is false, row taps do nothing.
	 */
	private boolean ispay = false;
	/**
	 * Parsed as a double in onItemClick, so it must be a numeric string whenever ispay is true.
	 */
	private String money;//点击优惠券跳回支付页面的需要的钱数
	private String tag="dyx";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupont_list);
		context=this;
		initView();
		initValues();
		initListener();
	}
	
	private void initView(){
		layout=(RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView=(ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView=(TextView) layout.findViewById(R.id.tv_base_tittle);
		ruleTextView=(TextView) layout.findViewById(R.id.tv_base_right);
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		listView=(ListView) findViewById(R.id.listview);
	}


	@SuppressLint("InlinedApi")
	private void initValues(){
		titleTextView.setText(R.string.mycoupon);
		ruleTextView.setVisibility(View.VISIBLE);
		ruleTextView.setText(R.string.coupon_rule);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);//刷新控件的动画颜色
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
		refreshLayout.setRefreshing(false);
		ispay=getIntent().getBooleanExtra("pay", false);
		money=getIntent().getStringExtra("money");
		getData();
	}
	
	private void initListener(){
		backImageView.setOnClickListener(this);
		ruleTextView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 获取我的优惠券列表
	 */
	private void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://api.shop.example/user.do?op=doGetCoupons&uname="+
						UserInfoUtils.getUserInfo(context,UserInfoUtils.Phone);
				String result=HttpUtils_2.doGet(url);
				Log.i(tag, "getBrand---->"+result);
				if(result != null && !result.equals("[]")){
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<CouponModel> items=new ArrayList<CouponModel>();
					try {
						JSONArray jsonArray=new JSONArray(result);
						for(int i=0;i<jsonArray.length();i++){
							CouponModel model=new CouponModel();
							JSONObject jb=jsonArray.getJSONObject(i);
							model.setCpCondition(jb.getString("cpCondition"));
							model.setCpId(jb.getString("cpId"));
							model.setCpTime(jb.getString("cpTime"));
							model.setCpName(jb.getString("cpName"));
							model.setCpMoney(jb.getString("cpMoney"));
							items.add(model);
						}
						// The list is sent only after every element parses; any JSONException
						// sends 0 instead, so a partial list is never shown.
						handler.obtainMessage(1, items).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else if(result != null && result.equals("[]")){
					// Code 2 means the server returned "[]": the list is emptied so old coupons
					// disappear.
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Closes the progress dialog opened by getData for every outcome, including errors.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1://获取数据成功
				// Clearing before addAll replaces the rows rather than appending to them, so a
				// reload never duplicates coupons.
				list.clear();
				list.addAll((ArrayList<CouponModel>) msg.obj);
				// A new adapter is built on each successful load; case 2 and onRefresh reuse
				// whatever adapter exists and skip notifying when there is none.
				adapter=new CouponAdapter(context,list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2://没有优惠券
				list.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}	
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_base_back:
			finish();
			break;
		case R.id.tv_base_right://跳转到优惠券使用规则界面-----------------------------
			Intent intent=new Intent();
			intent=new Intent(context, CouponRulesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: money "100" and a coupon with cpCondition "80" gives 100 >= 80, so cpMoney and
		// the original money go back with RESULT_OK. A cpCondition of "150" shows the
		// unmet-condition toast and stays on this screen.
		if(ispay){//上一个界面的需要给定要选择的优惠券
			double moneystr=Double.valueOf(money);//总钱数
			double condition=Double.valueOf(list.get(position).getCpCondition());//选中优惠券的使用条件
			if(moneystr >= condition){
				Intent intent=new Intent();
				intent.putExtra("coupon", list.get(position).getCpMoney());//优惠券金额
				intent.putExtra("moneystr", money);//上一个界面传递过来的金额
				setResult(Activity.RESULT_OK, intent);
				finish();	
			}else{
				TipUtils.showToast(context, "不满足优惠券使用条件");
			}
		}			
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The spinner shows for two seconds, then the list is emptied and reloaded; getData also
		// shows its own progress dialog.
		refreshLayout.setRefreshing(true);
		// new Handler() binds to the main looper because onRefresh runs on the UI thread, so the
		// delayed runnable may touch views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				list.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				getData();
			}
		}, 2000);
	}
}
