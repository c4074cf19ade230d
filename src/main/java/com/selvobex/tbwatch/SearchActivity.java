/*
 * Searches goods by name and shows the results in a grid; tapping an item opens DetailsAcitivity
 * with that item's flag and id. A search tap clears the list and calls getData. getData shows a
 * progress dialog and fetches a JSON array on a worker thread. It builds SearchModel items and
 * posts them to handler, which replaces the list contents on the main thread. list is shared by
 * handler, onItemClick and the adapter, and is only changed on the main thread. Pull-to-refresh
 * only animates the spinner.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.SearchAdapter;
import com.selvobex.tbwatch.model.SearchModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {
	private GridView gridView;
	private SearchAdapter adapter;
	/**
	 * Backing data for the adapter. onItemClick positions index into it, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<SearchModel> list = new ArrayList<SearchModel>();
	private String tag = "dyx";
	private String name = "";
	private EditText searchEditText;
	private TextView filterTextView;
	private ImageView searchImageView;
	private SwipeRefreshLayout refreshLayout;
	private ImageView backImageView;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_search);
		initView();
		initValues();
		initListener();
	}
	
	private void initView(){
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		searchEditText = (EditText) findViewById(R.id.et_mall_search);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		backImageView = (ImageView) findViewById(R.id.iv_base_back);
		filterTextView = (TextView) findViewById(R.id.tv_search);
		gridView = (GridView)findViewById(R.id.gv_brand);
	}
	
	@SuppressLint("InlinedApi") 
	private void initValues(){
		refreshLayout.setRefreshing(false);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
	}
	
	private void initListener(){
		filterTextView.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so the dialog closes for success, empty and failure messages alike.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;

			case 1:
				// Each success creates a new adapter over the same list instance.
				list.clear();
				list.addAll((ArrayList<SearchModel>) msg.obj);
				adapter = new SearchAdapter(context, list);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
				
			case 2:
				// Sent only when the server replied with exactly "[]".
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				TipUtils.showToast(context, "暂无该搜索内容");
				break;
			}
		}
	};
	
	private void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// URL-encoded so spaces and non-ASCII text survive in the query string. The
				// encoded form is kept in name.
				name = URLEncoder.encode(searchEditText.getText().toString());
				String result = HttpUtils_2.doGet("http://api.mall.example/user.do?op=doSearch&name="+name);
				Log.i(tag, "GoodList---->"+result);
				// Three outcomes. A non-null reply other than "[]" is parsed; exactly "[]" sends
				// what 2; null sends what 0. An empty string takes the parse branch, throws
				// JSONException and also ends as what 0.
				if (result!= null&&!result.equals("[]")) {
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<SearchModel> items = new ArrayList<SearchModel>();
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							SearchModel model = new SearchModel();
							JSONObject jb = jsonArray.getJSONObject(i);
							model.setGBrand(jb.getString("GBrand"));
							model.setGFlag(jb.getString("GFlag"));
							model.setGId(jb.getString("GId"));
							model.setGImg(jb.getString("GImg"));
							model.setGName(jb.getString("GName"));
							model.setGPrice(jb.getString("GPrice"));
							model.setGTimes(jb.getString("GTimes"));
							model.setSId(jb.getString("SId"));
							items.add(model);
						}
						// Items are sent only after the whole loop succeeds, so a missing key in
						// any element discards them all. The list reaches the handler as msg.obj.
						handler.obtainMessage(1, items).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else if (result != null&&result.equals("[]")) {
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context,DetailsAcitivity.class);
		// position indexes list, which mirrors what the adapter shows.
		intent.putExtra("flag", list.get(position).getGFlag());
		intent.putExtra("id", list.get(position).getGId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The icon and the text button share one path; taps on the edit box itself fall to default
		// and do nothing.
		case R.id.iv_search:
		case R.id.tv_search:
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				TipUtils.showToast(context, "搜索内容不能为空");
				return;
			}
			// Clears the old results before fetching so stale items cannot be tapped while the
			// request runs.
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getData();
			break;
		case R.id.iv_base_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Shows the spinner for 2000 ms and then hides it; no data request is made here.
		refreshLayout.setRefreshing(true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}, 2000);
	}

}
