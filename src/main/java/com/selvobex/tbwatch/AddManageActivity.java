/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list. When opened with the "pay"
 * extra, it returns the tapped address to the caller. Every onResume and every refresh clears the
 * list and calls getData, which fetches on a background thread, parses the JSON into a fresh list
 * and posts that list to the handler. Only the handler, on the main thread, replaces the list
 * contents, sorts them by AFlag descending and rebinds the adapter. The header's right text opens
 * the add screen, and coming back from it triggers onResume, so new addresses appear without a
 * manual refresh.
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

import com.selvobex.tbwatch.adapter.AddressListAdapter;
import com.selvobex.tbwatch.model.AddressModel;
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

public class AddManageActivity extends Activity implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

	private ListView listView;
	private RelativeLayout layout;
	private SwipeRefreshLayout refreshLayout;   //刷新
	
	private ImageView backImageView;  //返回
	private TextView titleTextView;   //标题
	private TextView addTextView;     //添加
	private AddressListAdapter adapter;
	/**
	 * Backing data for the adapter. It is changed only on the main thread, in the handler,
	 * onResume and the delayed refresh runnable, so the ListView never sees changes made by the
	 * worker thread.
	 */
	private ArrayList<AddressModel> list = new ArrayList<AddressModel>();
	
	private Context context=AddManageActivity.this;
	private String tag = "dyx";
	
	/**
	 * Read from the "pay" intent extra. When true, tapping a row sends that address back as the
	 * activity result instead of doing nothing.
	 */
	private boolean ispay = false;        //是否选择支付
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initView();
		initValues();
		initListener();
	}

	private void initView() {
		layout = (RelativeLayout)findViewById(R.id.rl_base_top);
		backImageView = (ImageView)layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView)layout.findViewById(R.id.tv_base_tittle);	
		addTextView = (TextView)layout.findViewById(R.id.tv_base_right);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		listView = (ListView)findViewById(R.id.listview);
	}

	@SuppressLint("InlinedApi")
	private void initValues() {
		titleTextView.setText(R.string.set_address);
		addTextView.setVisibility(View.VISIBLE);
		addTextView.setText(R.string.add_add);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setRefreshing(false);
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
		ispay = getIntent().getBooleanExtra("pay", false);
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the list before reloading so rows from an earlier visit are not shown while the
		// new request runs. The adapter is notified because it holds this same list object.
		list.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		getData();
		
	}
	
	/**
	 * Shows a progress dialog and requests the addresses keyed by the phone stored through
	 * UserInfoUtils. The outcome becomes one message: 1 with the parsed list, 2 for a body that is
	 * exactly "[]", and 0 for a null body or a JSON error.
	 */
	public void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://api.shop.example/user.do?op=doGetAddress&uname="+UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone);
				String data = HttpUtils_2.doGet(url);
				Log.i(tag, "getCollect---->"+data);
				// This is an exact string comparison with "[]". A body such as "[ ]" falls into
				// the parse branch, where an empty array still produces message 1 with an empty
				// list.
				if(data!=null&&!data.equals("[]")){
					JSONArray jsonArray;
					//在子线程中填充新的集合，由handler在主线程中替换列表数据
					ArrayList<AddressModel> items = new ArrayList<AddressModel>();
					try {
						jsonArray = new JSONArray(data);
						for(int i = 0;i<jsonArray.length();i++){
							AddressModel model = new AddressModel();
							JSONObject jb = jsonArray.getJSONObject(i);
							model.setAId(jb.getString("AId"));
							model.setAPerson(jb.getString("APerson"));
							model.setAPhone(jb.getString("APhone"));
							model.setAAddr(jb.getString("AAddr"));
							model.setAFlag(jb.getInt("AFlag"));
							model.setACode(jb.getString("ACode"));
							items.add(model);
						}
						// The complete list is handed over as msg.obj. If any entry throws, the
						// catch sends 0 and the partly filled items list is dropped, so no
						// half-parsed data reaches the screen.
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
	
	
	/**
	 * Sorts in place by AFlag, larger values first: flags [0, 2, 1] become [2, 1, 0]. Equal flags
	 * compare as 0, and Collections.sort is stable, so ties keep the server's order.
	 */
	private void sorList(ArrayList<AddressModel> list){   //对list进行降序排列
		Comparator c = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
			    int ret = 0;
			    AddressModel temp1 = (AddressModel)o1;
			    AddressModel temp2 = (AddressModel)o2;
			    if(temp1.getAFlag()>temp2.getAFlag())
			    {
			        ret = -1;
			    }else if(temp1.getAFlag()<temp2.getAFlag())
			    {
			        ret = 1;
			    }else if(temp1.getAFlag()==temp2.getAFlag())
			    {
			        
			    }
			    return ret;
			}
		};
		Collections.sort(list,c);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_base_back:
			finish();
			break;
		case R.id.tv_base_right:
			intent = new Intent(context,AddressEditActivity.class);
			intent.putExtra("type", "add");
			startActivity(intent);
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
				list.addAll((ArrayList<AddressModel>) msg.obj);
				sorList(list);
				// A new adapter is built for each successful load. The notify calls in onResume
				// and onRefresh reach whichever adapter is current, and only when one exists.
				adapter = new AddressListAdapter(AddManageActivity.this, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2://地址为空
				// Clears any rows from a previous load, so an empty result shows an empty list.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside pay mode, taps do nothing. The position indexes list directly because the
		// adapter was built on this same list.
		if(ispay){
			Intent intent = new Intent();
			intent.putExtra("name", list.get(position).getAPerson());
			intent.putExtra("phone", list.get(position).getAPhone());
			intent.putExtra("address", list.get(position).getAAddr());
			intent.putExtra("id", list.get(position).getAId());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// The spinner is held for a fixed 2000 ms and then hidden before reloading. getData shows
		// its own progress dialog, so the spinner does not track the actual request. The delayed
		// runnable runs on the main thread because this Handler is created there.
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
