/*
 * Shows a news list fetched from the server, with pull-to-refresh, and opens NewsDetailsActivity
 * with the tapped item's url. getData shows a progress dialog, then fetches and parses on a worker
 * thread. It hands the result to the handler, which dismisses the dialog and updates list and
 * adapter on the main thread. Refresh shows a two-second spinner, clears the list and calls
 * getData again.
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

import com.selvobex.tbwatch.adapter.NewsListAdapter;
import com.selvobex.tbwatch.model.NewsListModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends Activity 
							implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Backs the adapter and onItemClick; it is only changed on the main thread, by the handler or
	 * the refresh runnable.
	 */
	private ArrayList<NewsListModel> list=new ArrayList<NewsListModel>();
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout layout;
	private ImageView backImageView;
	private ListView listView;
	private NewsListAdapter adapter;
	private TextView titleTextView;
	private String tag="dyx";
	private Context context;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so every outcome, including an empty reply, closes the
			// dialog that getData opened.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				list.clear();
				list.addAll((ArrayList<NewsListModel>) msg.obj);
				// A new adapter is built on each successful load and bound to the list view.
				adapter=new NewsListAdapter(context, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2://没有资讯
				// An empty reply leaves the list empty; the adapter may still be null if no load
				// has succeeded yet.
				list.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		// Set before initValues, because getData and the handler use context.
		context=this;
		initView();
		initValues();
		initListener();
	}

	private void initView() {
		layout=(RelativeLayout)findViewById(R.id.rl_base_top);
		backImageView=(ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView=(TextView) layout.findViewById(R.id.tv_base_tittle);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		listView=(ListView) findViewById(R.id.listview);
	}
	
	@SuppressLint("InlinedApi")
	private void initValues() {
		titleTextView.setText(R.string.index_news);
		refreshLayout.setRefreshing(false);
		SelvobexUtils.setSwipeHeight(refreshLayout,context);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		getData();
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	private void getData() {
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=HttpUtils_2.doGet(
						"http://www.watch.example/user.do?op=doGetNews");
				Log.i(tag, "GoodList---->"+result);
				// Three outcomes: parsed items send 1 with the new list as obj, a literal "[]"
				// sends 2, and null or a JSON error such as an absent key sends 0, so one bad item
				// drops the whole page.
				if(result!=null&&!result.equals("[]")){
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<NewsListModel> items=new ArrayList<NewsListModel>();
					try {
						JSONArray jsonArray=new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							NewsListModel model=new NewsListModel();
							JSONObject jb=jsonArray.getJSONObject(i);
							model.setNid(jb.getString("nid"));
							model.setImg(jb.getString("img"));
							model.setNtitle(jb.getString("ntitle"));
							model.setBrief(jb.getString("brief"));
							model.setNtime(jb.getString("ntime"));
							model.setNauthor(jb.getString("nauthor"));
							model.setUrl(jb.getString("url"));
							items.add(model);	
						}
						handler.obtainMessage(1, items).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else if(result!=null&&result.equals("[]")){
					handler.sendEmptyMessage(2);
				}else{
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
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(context, NewsDetailsActivity.class);
		// position indexes list, the same list that was passed to the adapter when it was built.
		intent.putExtra("url", list.get(position).getUrl());
		startActivity(intent);
	}
	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		// Created on the main thread inside this callback, so the delayed runnable also runs there
		// and can touch the views and list.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				// The list is emptied before reloading, so the old items vanish while the new
				// request runs.
				list.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				getData();
			}
		}, 2000);
		
	}

}
