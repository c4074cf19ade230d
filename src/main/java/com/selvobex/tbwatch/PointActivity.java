/*
 * Points screen: the balance is read from locally stored user info, while the points history is
 * fetched on a worker thread, parsed into PointModel rows and bound to the list by a main-thread
 * handler. The right-hand title button opens the rules screen.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.PointAdapter;
import com.selvobex.tbwatch.model.PointModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分界面
 * 
 * @see {@link PointActivity}
 * 
 */
public class PointActivity extends Activity implements View.OnClickListener{

	/**
	 * 退出界面
	 * @see{@link ImageView} iv_base_back
	 */
	private ImageView backImageView;
	/**
	 * 标题
	 * @see{@link TextView} tv_base_tittle
	 */
	private TextView titleTextView;
	/**
	 * 规则
	 * @see{@link TextView} tv_base_right
	 */
	private TextView ruleTextView;
	/**
	 * 列表
	 * @see{@link ListView} listview
	 */
	private ListView listView;
	/**
	 * 积分数量
	 * @see{@link TextView} tv_point_number
	 */
	private TextView numberTextView;
	/**
	 * Created only by the handler once the history has loaded.
	 */
	private PointAdapter adapter;
	/**
	 * 积分详情集合
	 */
	private ArrayList<PointModel> list = new ArrayList<PointModel>();
	private RelativeLayout layout;
	private Context context ;
	/**
	 * Scratch reference for parsing; each row gets a fresh instance before it is added, so list
	 * entries are distinct objects.
	 */
	private PointModel model;
	
	private String tag = "dyx";
	
	/**
	 * Message 0 shows a failure toast and 1 binds the list; the worker also posts 2 for an empty
	 * history, which only dismisses the progress dialog and leaves the list empty.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				adapter = new PointAdapter(context, list);
				listView.setAdapter(adapter);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point);
		context=this;
		initView();
		initValues();
		initListener();
	}	
    /** 控件初始化*/
	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		ruleTextView = (TextView) layout.findViewById(R.id.tv_base_right);
		listView = (ListView) findViewById(R.id.listview);
		numberTextView = (TextView) findViewById(R.id.tv_point_number);
	}
   /** 初始化数据*/
	private void initValues() {
		titleTextView.setText(R.string.point);
		ruleTextView.setVisibility(View.VISIBLE);
		ruleTextView.setText(R.string.rules);
		// The balance shown is the stored value, not one returned by the history request.
		String number = UserInfoUtils.getUserInfo(context, UserInfoUtils.Point);
		numberTextView.setText(number);
		getData();
	}
	/** 监听实现*/
	private void initListener() {
		backImageView.setOnClickListener(this);
		ruleTextView.setOnClickListener(this);
	}
	/** 获取服务器获取积分详情*/
	private void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://api.example/user.do?op=" + "doGetIntegral"+ "&uname="
						+ UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone);
				String result = HttpUtils_2.doGet(url);
				Log.i(tag, "Point---->"+result);
				// Null means the request failed (message 0), "[]" means no history (message 2),
				// and anything else is parsed as a JSON array.
				if (result != null && !result.equals("[]")) {
					try {
						JSONArray ja = new JSONArray(result);
						// Rows keep server order; a missing key throws JSONException, which posts
						// message 0, leaving any rows added before it in list but unbound.
						for (int i = 0; i < ja.length(); i++) {
							model = new PointModel();
							JSONObject jb = ja.getJSONObject(i);
							model.setInId(jb.getString("inId"));
							model.setInName(jb.getString("inName"));
							model.setInNum(jb.getString("inNum"));
							model.setInTime(jb.getString("inTime"));
							list.add(model);
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
					
				}else if (result != null && result.equals("[]")) {
					handler.sendEmptyMessage(2);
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
		// The right-hand title button, made visible in initValues, opens the rules screen.
		case R.id.tv_base_right:
			Intent intent = new Intent();
			intent = new Intent(context,PointRulesActivity.class);
			startActivity(intent);
			break;
		}
	}

}
