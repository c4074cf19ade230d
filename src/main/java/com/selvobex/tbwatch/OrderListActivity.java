/*
 * Loads the signed-in user's orders, sorts them by status flag and shows them in a list, reusing
 * the news-list layout. getData opens a progress dialog and, on a worker thread, requests the
 * orders for the phone number saved by UserInfoUtils, then rebuilds list from the reply. The
 * handler dismisses the dialog on every message and, on 1, sorts list and binds a new adapter to
 * it.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.selvobex.tbwatch.adapter.OrderListAdapter;
import com.selvobex.tbwatch.model.OrderItemModel;
import com.selvobex.tbwatch.model.OrderListModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends Activity 
							implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Replaced with a fresh list by the worker thread before each parse, then sorted and handed to
	 * the adapter by the handler.
	 */
	private ArrayList<OrderListModel> list=new ArrayList<OrderListModel>();
	private ArrayList<OrderItemModel> goods=new ArrayList<OrderItemModel>();
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout layout;
	private ImageView backImageView;
	private ListView listView;
	/**
	 * model, goods and good are scratch fields reused by the parse loop; each order gets its own
	 * new goods list.
	 */
	private OrderListModel model;
	private OrderListAdapter adapter;
	private TextView titleTextView;
	private OrderItemModel good;
	protected String tag="dyx";
	private Context context;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				sorList(list);
				adapter=new OrderListAdapter(context, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout supplies the same top bar, refresh layout and list view ids that initView
		// looks up.
		setContentView(R.layout.activity_news_list);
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
		titleTextView.setText(R.string.my_order);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		SelvobexUtils.setSwipeHeight(refreshLayout,context);
		refreshLayout.setRefreshing(false);
		getData();
	}

	
	
	private void getData() {
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=HttpUtils_2.doGet(
						"http://www.watch.example/user.do?op=doGetOrderForm&uname="+UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone));
				Log.i(tag, "OrderList---->"+result);
				// A non-empty reply always sends 1, even after a JSON error, so orders parsed
				// before the error are still shown. "[]" sends 2, which has no case in the
				// handler, so it only closes the dialog; null sends 0.
				if(result!=null&&!result.equals("[]")){
					try {
						list=new ArrayList<OrderListModel>();
						 JSONArray jsonArray=new JSONArray(result);
						 for (int i = 0; i < jsonArray.length(); i++) {
							 JSONObject jsonObject=jsonArray.getJSONObject(i);
							 // Each element holds its order and its goods as JSON text, so both
							 // are parsed a second time: "od" gives ofFlag and ofNo, and "goods"
							 // gives the item array.
							 String orderString=jsonObject.getString("od");
							 JSONObject object=new JSONObject(orderString);
							 model=new OrderListModel();
							 model.setOfFlag(object.getInt("ofFlag"));
							 model.setOfNo(object.getString("ofNo"));
							 
							 String goodsString=jsonObject.getString("goods");
							 goods=new ArrayList<OrderItemModel>();
							 JSONArray array=new JSONArray(goodsString);
							 for (int j = 0; j < array.length(); j++) {
								JSONObject jb= array.getJSONObject(j);
								good=new OrderItemModel();
								good.setGId(jb.getString("GId"));
								good.setGImg(jb.getString("GImg"));
								good.setGName(jb.getString("GName"));
								good.setGPrice(jb.getString("GPrice"));
								goods.add(good);
							}
							 Log.i(tag, "goods---"+goods.size());
							 model.setGoods(goods);
							 list.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(1);
				}else if(result!=null&&result.equals("[]")){
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();	
	}
	private void initListener() {
		backImageView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 根据订单状态的排序
	 * @param list
	 */
	@SuppressWarnings("rawtypes")
	private void sorList(ArrayList<OrderListModel> list){
		// Orders with a lower ofFlag come first; e.g. flags 2, 0, 1 become 0, 1, 2.
		// Collections.sort is stable, so orders with equal flags keep the server's order.
		Comparator comp=new Comparator() {
			
			@Override
			public int compare(Object lhs, Object rhs) {
				OrderListModel temp1=(OrderListModel) lhs;
				OrderListModel temp2=(OrderListModel) rhs;
				int result;
				if(temp1.getOfFlag()>temp2.getOfFlag()){
					result=1;
				}else if(temp1.getOfFlag()<temp2.getOfFlag()){
					result=-1;
				}else if(temp1.getOfFlag()==temp2.getOfFlag()){
					result=0;
				} else{
					result=0;
				}
				return result;
			}
		};
		Collections.sort(list, comp);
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
		
	}
	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}, 2000);
		
	}

}
