/*
 * Shows the signed-in user's favourite goods in a swipe-menu list, and lets each row be removed by
 * swiping it. getData fetches the favourites on a worker thread, keyed by the stored phone number,
 * and fills the shared list. It then signals the main-thread handler by message code, and the
 * handler attaches the adapter and the swipe menu. A swipe-menu tap calls DelCollect, which asks
 * the server to drop that favourite; on success the handler removes the same object from the list.
 * Tapping a row opens DetailsAcitivity with that row's id and flag.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selvobex.tbwatch.adapter.CollectListAdapter;
import com.selvobex.tbwatch.model.CollectModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CollectListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener{
	
	private SwipeMenuListView listView;
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;
	/**
	 * Shared by getData's worker thread, which appends rows, and the handler, which binds and
	 * later removes them; the adapter wraps this same instance, so removals show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<CollectModel> list=new ArrayList<CollectModel>();
	/**
	 * Reused across loop iterations in getData; each pass assigns a fresh CollectModel before
	 * adding it to the list.
	 */
	private CollectModel model;
	private Context context;
	private CollectListAdapter adapter;
	private String tag="dyx";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_list);
		context=this;
		// initView must run first, because initValues writes into titleTextView and initListener
		// registers on the views it finds.
		initView();
		initValues();
		initListener();
	}
	
	private void initView(){
		layout=(RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView=(ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView=(TextView) layout.findViewById(R.id.tv_base_tittle);
		listView=(SwipeMenuListView) findViewById(R.id.listview);
	}


	@SuppressLint("InlinedApi")
	private void initValues(){
		titleTextView.setText(R.string.my_collect);
		getData();
	}
	
	private void initListener(){
		backImageView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(this);
	}
	
	
	/**
	 * 获取我的收藏商品列表
	 */
	private void getData(){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://api.shop.example/user.do?op=doGetFavorite&uname="+
						UserInfoUtils.getUserInfo(context,UserInfoUtils.Phone);
				String result=HttpUtils_2.doGet(url);
				Log.i(tag, "getCollect---->"+result);
				// There are three outcomes: a non-empty body is parsed and sends 1, a literal "[]"
				// sends 4, and a null result sends 0.
				if(result != null && !result.equals("[]")){
					try {
						JSONArray jsonArray=new JSONArray(result);
						for(int i=0;i<jsonArray.length();i++){
							model=new CollectModel();
							JSONObject jb=jsonArray.getJSONObject(i);
							model.setId(jb.getString("id"));
							model.setFid(jb.getString("fid"));
							model.setImg(jb.getString("img"));
							model.setName(jb.getString("name"));
							model.setPrice(jb.getString("price"));
							model.setFlag(jb.getString("flag"));
							list.add(model);
						}
					} catch (JSONException e) {
						// A parse error stops the loop but still falls through to message 1, so
						// the rows parsed before the bad element are shown.
						e.printStackTrace();
					}
					handler.sendEmptyMessage(1);
				}else if(result != null && result.equals("[]")){
					// Code 4 has no case in the handler, so it only closes the progress dialog and
					// the list stays without an adapter.
					handler.sendEmptyMessage(4);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog first, including the messages from
			// DelCollect, which never opens one.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1://获取数据成功
				adapter=new CollectListAdapter(context,list);
				listView.setAdapter(adapter);
				// The menu creator is set only once data arrives, so rows get the swipe button
				// only after a successful load.
				listView.setMenuCreator(creator);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				TipUtils.showToast(context, "取消收藏成功");
				// msg.obj is typed Object, so this calls List.remove(Object) and drops the first
				// entry equal to the model captured in DelCollect, not the entry at an index.
				list.remove(msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				TipUtils.showToast(context, "取消收藏失败");
				break;
			default:
				break;
			}
		}	
	};
	
	
	/**
	 * Builds one item per row: a 90 dp wide red-orange button with the cancel-collect icon.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			// create delete item
			SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
			// set item width
			deleteItem.setWidth(SelvobexUtils.dip2px(context, 90));
			// set item icon
			deleteItem.setIcon(R.drawable.cancel_collect);
			menu.addMenuItem(deleteItem);
		}
	};
	
	/**
	 * 侧滑取消收藏
	 * @param index 指定item位置
	 */
	private void DelCollect(final int index){
		//点击时取出条目，返回时按条目删除，先后删除多条时不会删错
		final CollectModel item = list.get(index);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// fid, not id, identifies the favourite on the server, and code=2 in the query
				// selects removal.
				String favorite = item.getFid();
				String url="http://api.shop.example/user.do?op=doAddDelFavorite&id="+
				favorite+"&code=2";//id为收藏的唯一标示符，code为2表示取消收藏
				String result=HttpUtils_2.doGet(url);
				if(result != null){
					// Only flag 1 or 0 sends a message; any other value leaves the list unchanged
					// and shows no toast.
					int code =JsonParse.getResponceCode(result, "flag");
					Log.i(tag, "Collect--------"+code);
					if(code == 1){//成功
						Message msg=new Message();
						msg.what=2;
						msg.obj=item;
						handler.sendMessage(msg);
					}else if(code == 0){//失败
						handler.sendEmptyMessage(3);
					}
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
		default:
			break;
		}
	}

	//--------点击商品跳到详情页-----------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		Intent intent=new Intent();
		intent=new Intent(context, DetailsAcitivity.class);
		// Uses the same id and flag extra keys that GoodListActivity sends to the details screen.
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("flag", list.get(position).getFlag());
		startActivity(intent);	
	}
	
	// ------------ 侧滑删除收藏------------------------------------------
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// position is the row index; the menu index is not used, because the creator adds a single
		// item.
		DelCollect(position);
	}

}
