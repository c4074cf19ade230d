/*
 * Shows the signed-in user's shopping cart. onCreate binds the views, sets zero totals and starts
 * a background GET for the cart, keyed by the stored phone value. The worker thread reports back
 * to the main thread through handler with a message code: code 1 binds list to a ShopCarAdapter
 * and calls setData to sum prices, and code 3 follows a confirmed clear request made by Clear. The
 * fields list and price are shared by the loader, setData, the checkout button and the clear path,
 * and price is the total that checkout passes on.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.ShopCarAdapter;
import com.selvobex.tbwatch.model.ShopCarModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 购物车页面
 */
@SuppressLint("DefaultLocale") public class ShopCarActivity extends Activity implements 
			View.OnClickListener,AdapterView.OnItemClickListener{
	private Context context;
	//Top
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView,clearTextView;
	//body
	private ListView listView;
	//bottom
	private TextView moneyTextView,submiTextView;
	private ShopCarAdapter adapter;
	//数据类
	private ShopCarModel model;
	/**
	 * Filled by the loader thread, emptied after a confirmed clear, and sent whole to PayActivity
	 * on checkout.
	 */
	private ArrayList<ShopCarModel> list = new ArrayList<ShopCarModel>();
	
	private String tag = "dyx";
	/**
	 * Running total in whole units; setData adds to it and subtracts from it rather than
	 * recomputing it from list.
	 */
	private int price = 0;
	private String money = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ShopCarActivity.this;
		setContentView(R.layout.activity_shopcar);
		// Views must be bound before initValues writes to them and before initListener attaches
		// listeners to them.
		initView();
		initValues();
		initListener();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		clearTextView = (TextView) layout.findViewById(R.id.tv_base_right);
		listView = (ListView) findViewById(R.id.listview);
		moneyTextView = (TextView) findViewById(R.id.tv_money);
		submiTextView = (TextView) findViewById(R.id.tv_submit);
	}

	@SuppressWarnings("deprecation") private void initValues() {
		titleTextView.setText(R.string.shopcar);//我的购物车
		clearTextView.setVisibility(View.VISIBLE);
		clearTextView.setText(R.string.shopcar_clear);//清空
		// These placeholder totals stay when the cart comes back empty (message 2), since that
		// case changes nothing.
		submiTextView.setText("结算(0)");
		moneyTextView.setText("￥0");
		
		getData();
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		submiTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void getData(){
		// handler dismisses this dialog for every message code, and each path below sends exactly
		// one message.
		TipUtils.showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String result = HttpUtils_2.doGet("http://www.shop.example/user.do?op=doGetCart"+
						"&uname="+UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone));
				Log.i(tag, "ShopCarActivity---->"+result);
				// A body of exactly "[]" is an empty cart and is reported as code 2 rather than
				// parsed; a null result counts as a failed request.
				if (result != null && !result.equals("[]")) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							// model is a field reused as scratch; a fresh instance on each pass
							// keeps every entry in list distinct.
							model = new ShopCarModel();
							JSONObject jb = jsonArray.getJSONObject(i);
							model.setCId(jb.getString("CId"));
							model.setCImg(jb.getString("CImg"));
							model.setCName(jb.getString("CName"));
							// CPrice is kept as a string but must hold an integer, because setData
							// parses it with Integer.parseInt.
							model.setCPrice(jb.getString("CPrice"));
							list.add(model);
						}
						// Sent only after every element has parsed; a JSONException sends 0
						// instead, and items added before the failure remain in list.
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
	
	/**
	 * Handles both load and clear results on the main thread, which is where all view updates for
	 * this screen happen.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://服务器或网络出错
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				adapter = new ShopCarAdapter(ShopCarActivity.this, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Sums the loaded prices and fills in the count; with prices "120" and "80", price
				// becomes 200 and the count shown is 2.
				setData("total","");
				break;
			case 2:
				break;
			case 3://清空返回
				TipUtils.showToast(context, "已清空");
				list.clear();
				// Reuses the adapter bound under code 1, so the emptied list redraws.
				adapter.notifyDataSetChanged();
				submiTextView.setText("结算(0)");
				moneyTextView.setText("￥0");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设置结算和合计部分
	 * @param type -----需要更改字段标识   total字段或del字段
	 * @param delprice -----被删除条目的价格
	 */
	public void setData(String type,String delprice) {
		// "total" adds every item's price to price and "del" subtracts one deleted item's price;
		// any other type leaves price alone and only refreshes the money text.
		if (type.equals("total")) {//条目总和
			for (int i = 0; i < list.size(); i++) {
				price += Integer.parseInt(list.get(i).getCPrice());
			}
			String number = String.format(context.getResources().
					getString(R.string.shopcar_submit),list.size()+"");
			submiTextView.setText(number);
		}else if (type.equals("del")) {//条目被刪除，需要减去对应价格
			price -= Integer.parseInt(delprice);
			// The count assumes the deleted item is still in list when this runs, so 3 items and
			// one deletion show 2.
			int count = list.size() - 1;
			String number = String.format(context.getResources().
					getString(R.string.shopcar_submit),count+"");
			submiTextView.setText(number);
		}
		// price is formatted as an int through the collect_price string resource.
		money = String.format(context.getResources().
				getString(R.string.collect_price), price);
		moneyTextView.setText(money);
    }
	
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_submit://结算
			// An empty list gets a hint toast instead of opening payment.
			if (list.size() > 0) {
				intent = new Intent();
				intent = new Intent(ShopCarActivity.this, PayActivity.class);
				// The whole list, the mark "1" naming the cart as the source, and the total as a
				// string go to PayActivity; finish then removes the cart from the back stack.
				intent.putExtra("list", list);
				intent.putExtra("mark", "1");//用以标示在购物车页面
				intent.putExtra("money", String.valueOf(price));
				startActivity(intent);
				finish();
			}else {
				TipUtils.showToast(context, "购物车为空，先去选购商品吧");
			}
			break;
		case R.id.iv_base_back:
			finish();
			break;
		case R.id.tv_base_right://清空
			showdialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清空网络请求
	 */
	private void Clear(){
		new Thread(new Runnable() {
			public void run() {
				// The clear uses flag=2 on the add/delete cart operation. A reply flag of 1 means
				// cleared and 0 means failed; any other value sends no message, so the cart stays
				// as shown.
				String result = HttpUtils_2.doGet("http://www.shop.example/user.do?op=doAddDelCart"+
						"&flag=2"+"&uname="+UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone));
				if (result != null) {
					int flag = JsonParse.getResponceCode(result,"flag");
					Log.i(tag, "flag--------"+flag);
					if (flag == 1) {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}else if (flag == 0) {
						handler.sendEmptyMessage(0);
					}
				}else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Item taps are registered in initListener but do nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	/**
	 * 提示是否清空购物车的对话框
	 */
	private void showdialog() {
		// The theme, layout and view ids are looked up by resource name through TipUtils rather
		// than through R constants.
		int theme = TipUtils.getResourceID(context, "selvobex_dialog", "style");
		final Dialog dialog = new Dialog(context, theme);
		int resource = TipUtils.getResourceID(context, "dialog_defult", "layout");
		View view = View.inflate(context, resource, null);
		int titleid = TipUtils.getResourceID(context, "dialog_title", "id");
		int contentid = TipUtils.getResourceID(context, "dialog_content", "id");
		int yesid = TipUtils.getResourceID(context, "dialog_yes", "id");
		int noid = TipUtils.getResourceID(context, "dialog_no", "id");
		TextView titleTextView = (TextView) view.findViewById(titleid);
		TextView contenTextView = (TextView) view.findViewById(contentid);
		TextView yesTextView = (TextView) view.findViewById(yesid);
		TextView noTextView = (TextView) view.findViewById(noid);
		titleTextView.setText("提示");
		contenTextView.setText("确定清空购物车吗？");
		yesTextView.setText("是");
		noTextView.setText("否");
		yesTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				// Clear runs only when the cart has items; on an empty cart "yes" just closes the
				// dialog.
				if (list.size() > 0) {
					Clear();
				}
			}
		});
		noTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		TipUtils.setDialogSize(context, dialog);
		dialog.show();//显示数据对话框		
	}
}
