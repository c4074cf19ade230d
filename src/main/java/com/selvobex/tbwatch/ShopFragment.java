/*
 * Shows a grid of brands fetched from the server with flag "2", plus pull-to-refresh, a search
 * entry and a call button. onCreateView inflates the layout and runs initView, initValues and
 * initListener in that order, and initValues starts getData. Its worker thread builds a new list
 * of BrandModel and hands it to handler, which replaces list on the main thread and rebinds the
 * grid. Tapping a brand opens GoodListActivity with that brand's flag and name, and onRefresh
 * empties the grid and reloads it after a two-second delay.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvobex.tbwatch.adapter.BrandGridAdapter;
import com.selvobex.tbwatch.model.BrandModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi") public class ShopFragment extends Fragment implements View.OnClickListener,
				AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
	private Context context;
	private View view;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout searchLayout;
	private ImageView callImageView;
    private GridView gridView;
	private BrandGridAdapter adapter;

	/**
	 * Backing list for the grid; it is changed only on the main thread, in handler, onRefresh and
	 * initValues.
	 */
	private ArrayList<BrandModel> list = new ArrayList<BrandModel>();
	
	private String tag = "dyx";
	/**
	 * Sent as the flag query parameter of the brand request.
	 */
	private String flag="2";
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_mall,null);
		initView();
		initValues();
		initListener();
		return view;
	}

	private void initView() {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
		searchLayout = (LinearLayout) view.findViewById(R.id.shop_search);
		callImageView = (ImageView) view.findViewById(R.id.iv_call);
		gridView = (GridView) view.findViewById(R.id.gv_goodlist);
	}

	private void initValues() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
		// Starting empty means the grid shows nothing until the first reply arrives.
		list.clear();
		getData();
	}
	
	private void initListener() {
		callImageView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}
	
	private void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			public void run() {
				String result = HttpUtils_2.doGet("http://www.shop.example/user.do?op=doGetGoodsBrand"
						+"&flag="+flag);
				Log.i(tag, "brand---->"+result);
				// Unlike the cart screen, an empty "[]" reply counts as a failure here and shows
				// the error toast.
				if (result != null && !result.equals("[]")) {
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<BrandModel> items = new ArrayList<BrandModel>();
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							BrandModel model = new BrandModel();
							JSONObject jb = jsonArray.getJSONObject(i);
							model.setId(jb.getString("id"));
							model.setImg(jb.getString("img"));
							model.setName(jb.getString("name"));
							model.setFlag(jb.getString("flag"));
							items.add(model);
						}
						// The parsed list travels as msg.obj, and code 1 is sent only if every
						// element parsed.
						handler.obtainMessage(1, items).sendToTarget();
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
	
	/**
	 * Created on the main thread, so handleMessage can touch the views; every code dismisses the
	 * progress dialog that getData showed.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0://服务器或网络出错
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1://品牌列表
				list.clear();
				list.addAll((ArrayList<BrandModel>) msg.obj);
				// A new adapter is built for every successful load instead of reusing the old one.
				adapter = new BrandGridAdapter(context, list);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context,GoodListActivity.class);
		// position indexes list directly, which matches the grid because the adapter was built on
		// this same list.
		intent.putExtra("flag", list.get(position).getFlag());
		intent.putExtra("name", list.get(position).getName());
		startActivity(intent);
	}

	public void onClick(View v) {
		Intent intent;
		// Taps on any other view fall through without action.
		switch (v.getId()) {
		case R.id.iv_call://电话
			String phone = context.getResources().getString(R.string.phone);
			TipUtils.showCallDialog(context, phone);
			break;
		case R.id.shop_search://搜索
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
     * 下拉刷新
     */
    public void onRefresh() {
        // The spinner stays up for 2000 ms before the reload starts. Clearing and notifying empty
        // the grid first, and adapter is still null if no load has succeeded yet.
        refreshLayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getData();
            }
        }, 2000);
    }
}
