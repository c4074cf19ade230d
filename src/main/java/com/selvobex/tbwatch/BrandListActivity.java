/*
 * Shows a grid of brands for the category given by the "flag" extra and opens the goods list for
 * the tapped brand. The flag picks the title and is sent with the request. getData fetches on a
 * background thread, parses each JSON entry into a BrandModel and posts the new list to the
 * handler, which swaps it into the grid on the main thread. Loading runs once from initValues
 * during onCreate and again only on pull-to-refresh, not on every resume.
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

import com.selvobex.tbwatch.adapter.BrandGridAdapter;
import com.selvobex.tbwatch.model.BrandModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
	AdapterView.OnItemClickListener{
	
	private GridView gridView;
	private RelativeLayout layout;
	private SwipeRefreshLayout refreshLayout;   //刷新
	
	private ImageView backImageView;  //返回
	private TextView titleTextView;   //标题
	private TextView filterTextView;     //筛选
	
	private BrandGridAdapter adapter;
	
	private String tag = "dyx";
	/**
	 * Category code taken from the intent. The worker thread reads it when building the request,
	 * so it has to be set before getData runs, which initValues ensures.
	 */
	private String flag="";
	private ArrayList<BrandModel> list = new ArrayList<BrandModel>();
	
	/**
	 * Assigned in onCreate before the views are set up, because initValues and getData both use
	 * it.
	 */
	private Context context;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_brandlist);
		initView();
		initValues();
		initListener();
	}

	private void initView() {
		layout = (RelativeLayout)findViewById(R.id.rl_base_top);
		backImageView = (ImageView)layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView)layout.findViewById(R.id.tv_base_tittle);	
		filterTextView = (TextView)layout.findViewById(R.id.tv_base_right);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		gridView = (GridView)findViewById(R.id.gridview);
	}

	@SuppressLint("InlinedApi")
	private void initValues() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
		flag = getIntent().getStringExtra("flag");
		// Codes "0", "1" and "3" each map to a title string. Any other code leaves the title as
		// the layout sets it, but brands are still requested with that code.
		if(flag.equals("0")){
			titleTextView.setText(R.string.index_jewel);
		}else if(flag.equals("1")){
			titleTextView.setText(R.string.index_tools);
		}else if(flag.equals("3")){
			titleTextView.setText(R.string.index_market);
		}
		getData();
	}
	
	
	/**
	 * Same contract as the address list: message 1 carries a fresh list, 2 means the body was
	 * exactly "[]", and 0 covers a null body or a JSON error. The handler dismisses the dialog for
	 * all of them.
	 */
	private void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://api.shop.example/user.do?op=doGetGoodsBrand&flag="+flag;
				String data = HttpUtils_2.doGet(url);
				Log.i(tag, "brand---->"+data);
				if(data!=null&&!data.equals("[]")){
					JSONArray jsonArray;
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<BrandModel> items = new ArrayList<BrandModel>();
					try {
						jsonArray = new JSONArray(data);
						for(int i = 0;i<jsonArray.length();i++){
							BrandModel model = new BrandModel();
							JSONObject jb = jsonArray.getJSONObject(i);
							model.setId(jb.getString("id"));
							model.setImg(jb.getString("img"));
							model.setName(jb.getString("name"));
							// Each brand's own flag, not the category flag field, is what
							// onItemClick later forwards to the goods list.
							model.setFlag(jb.getString("flag"));
							items.add(model);
						}
						handler.obtainMessage(1, items).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else if(data!=null&&data.equals("[]")){
					handler.sendEmptyMessage(2);
				}else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		filterTextView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
				
			case 1:
				list.clear();
				list.addAll((ArrayList<BrandModel>) msg.obj);
				adapter = new BrandGridAdapter(context, list);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2://没有品牌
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
	 * The position indexes list directly because the adapter was built on this same list. The
	 * brand's flag and name go to GoodListActivity under the keys "flag" and "name".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context,GoodListActivity.class);
		intent.putExtra("flag", list.get(position).getFlag());
		intent.putExtra("name", list.get(position).getName());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Keeps the spinner for 2000 ms, then hides it, clears the grid and calls getData, which
		// shows its own progress dialog. The delayed runnable runs on the main thread because this
		// Handler is created there.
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
	
	
	
}
