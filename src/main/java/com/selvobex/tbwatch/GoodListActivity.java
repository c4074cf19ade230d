/*
 * Shows a brand's goods in a grid and opens the details screen when a product is tapped. The brand
 * type and name arrive as the "flag" and "name" intent extras. getData sends both to the server on
 * a worker thread and parses the JSON into a fresh list. The main-thread handler then swaps that
 * list into the shared list and rebinds the grid adapter. Pull-to-refresh waits two seconds,
 * clears the grid and calls getData again.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.GoodListAdapter;
import com.selvobex.tbwatch.model.GoodListModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌商品列表
 */
public class GoodListActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener{
	
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView,filterTextView;
	private SwipeRefreshLayout refreshLayout;
	private GridView gridView;
	private ArrayList<GoodListModel> list=new ArrayList<GoodListModel>();
	private Context context;
	private GoodListAdapter adapter;
	/**
	 * Overwritten in initValues from the "flag" extra before getData reads it.
	 */
	private String type="";//品牌类型
	/**
	 * Used both as the screen title and, URL-encoded, as the name query parameter.
	 */
	private String brand="";//品牌名称
	private String tag="dyx";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_goodlist);
		initView();
		initValues();
		initListener();
	}
	
	private void initView(){
		layout=(RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView=(ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView=(TextView) layout.findViewById(R.id.tv_base_tittle);
		filterTextView=(TextView) layout.findViewById(R.id.tv_base_right);
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		gridView=(GridView) findViewById(R.id.gridview);
	}

	@SuppressLint("InlinedApi")
	private void initValues(){
		refreshLayout.setRefreshing(false);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);//刷新控件的动画颜色
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
		// Must be set before getData starts its thread, which reads type and brand when it builds
		// the URL.
		type=getIntent().getStringExtra("flag");
		brand=getIntent().getStringExtra("name");
		titleTextView.setText(brand);
		getData();
	}
	
	private void initListener(){
		backImageView.setOnClickListener(this);
		filterTextView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * 获取品牌对应的商品列表
	 */
	private void getData(){	
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://api.shop.example/user.do?op=doGetGoodsList&flag="+
						type+"&name="+URLEncoder.encode(brand);
				String result=HttpUtils_2.doGet(url);
				Log.i(tag, "GoodList---->"+result);
				if(result != null && !result.equals("[]")){
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<GoodListModel> items=new ArrayList<GoodListModel>();
					try {
						JSONArray jsonArray=new JSONArray(result);
						for(int i=0;i<jsonArray.length();i++){
							GoodListModel model=new GoodListModel();
							JSONObject jb=jsonArray.getJSONObject(i);
							model.setId(jb.getString("id"));
							model.setImg(jb.getString("img"));
							model.setName(jb.getString("name"));
							model.setPrice(jb.getString("price"));
							model.setFlag(jb.getString("flag"));
							items.add(model);
						}
						// Sent only after the whole array parses; a JSONException sends 0 and
						// leaves the grid as it was.
						handler.obtainMessage(1, items).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else if(result != null && result.equals("[]")){
					// An empty array clears the grid through case 2.
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak") private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every outcome closes the progress dialog that getData opened.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1://获取数据成功
				// clear followed by addAll replaces the rows, so refreshes don't duplicate goods.
				list.clear();
				list.addAll((ArrayList<GoodListModel>) msg.obj);
				// Each successful load builds a new adapter that points at the same list instance.
				adapter=new GoodListAdapter(context,list);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2://没有商品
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
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Keeps the spinner up for two seconds on the main thread, then empties the grid before
		// reloading, so stale goods don't show during the fetch.
		refreshLayout.setRefreshing(true);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_base_back:
			finish();
			break;
		default:
			break;
		}
	}

	//--------点击商品跳到详情页-----------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		Intent intent=new Intent(context, DetailsAcitivity.class);
		// Passes the same flag and id keys that CollectListActivity uses for the details screen.
		intent.putExtra("flag", list.get(position).getFlag());
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);	
	}
}
