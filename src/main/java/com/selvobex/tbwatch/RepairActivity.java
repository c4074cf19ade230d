/*
 * Shows the repair screen: a looping image carousel above a list of repair entries, both filled
 * from one server request. getData fetches and parses on a worker thread into pagerlist and
 * showlist, then signals the main-thread handler. The handler dismisses the progress dialog and
 * builds the list adapter, the page dots, two rows of image views and the pager adapter, then
 * starts auto-scroll. Page changes update the dots, and Next advances the pager every three
 * seconds until the activity is destroyed. Taps open the image, detail or call screens.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.RepairShowAdapter;
import com.selvobex.tbwatch.model.RepairImageModel;
import com.selvobex.tbwatch.model.RepairShowModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.view.GrapListView;
import com.selvobex.tbwatch.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener {

	private Context context = RepairActivity.this;
	private RelativeLayout layout, viewpagerLayout;
	private ImageView backImageView;
	private RoundImageView callImageView;
	private TextView titleTextView;

	/**
	 * Filled only by getData's worker thread before message 1 is sent; the UI reads them
	 * afterwards.
	 */
	private ArrayList<RepairImageModel> pagerlist = new ArrayList<RepairImageModel>();
	private ArrayList<RepairShowModel> showlist = new ArrayList<>();

	private RepairShowAdapter adapter;
	protected RepairPagerAdapter pageradapter;
	private RepairImageModel imagemodel;
	private RepairShowModel showModel;
	private GrapListView listView;

	private String tag = "dyx";

	private ViewPager viewPager;
	private LinearLayout spotLayout;
	/**
	 * Two rows with one view per carousel image, indexed [row][image]. RepairPagerAdapter maps
	 * positions to rows.
	 */
	private ImageView[][] imageViews;
	/**
	 * Page indicator dots, one per image; the selected dot uses spot_red.
	 */
	private ImageView[] tips;

	private ImageLoader loader;
	private DisplayImageOptions options;
	// 图片自动轮播用的Handler，界面销毁时清空
	private Handler nextHandler = new Handler();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog that getData opened, whether it reports
			// failure or data.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				adapter = new RepairShowAdapter(context, showlist);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				SelvobexUtils.setListViewHeightBasedOnChildren(listView);
				// With no images, the pager gets no adapter and the dots are hidden. With exactly
				// one image, the dots are hidden but the image still shows.
				if (pagerlist.size() > 0) {
					tips = new ImageView[pagerlist.size()];
					if (pagerlist.size() <= 1) {
						spotLayout.setVisibility(View.GONE);
					}
					for (int i = 0; i < tips.length; i++) {
						ImageView imageView = new ImageView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								SelvobexUtils.dip2px(context, 8),
								SelvobexUtils.dip2px(context, 8));
						params.leftMargin = SelvobexUtils.dip2px(context, 3);
						imageView.setLayoutParams(params);
						tips[i] = imageView;
						if (i == 0) {
							tips[i].setBackgroundResource(R.drawable.spot_red);
						} else {
							tips[i].setBackgroundResource(R.drawable.spot_empty);
						}
						spotLayout.addView(imageView);
					}
					// Each image gets two view instances because a view can have only one parent
					// at a time, and the endless pager may show two positions with the same image
					// index at once.
					imageViews = new ImageView[2][];

					imageViews[0] = new ImageView[pagerlist.size()];
					imageViews[1] = new ImageView[pagerlist.size()];

					for (int i = 0; i < imageViews.length; i++) {// 二维数组
						for (int j = 0; j < imageViews[i].length; j++) {
							loader = ImageLoader.getInstance();
							ImageView imageView = new ImageView(context);
							imageView.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							loader.displayImage(pagerlist.get(j).getBuImg(),
									imageView, options);
							imageViews[i][j] = imageView;
							// Tapping any carousel image opens RepairImageActivity with the whole
							// image list, not just the tapped item.
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent();
									intent = new Intent(context, RepairImageActivity.class);
									intent.putExtra("list", pagerlist);
									startActivity(intent);
								}
							});
						}
					}
				
					pageradapter = new RepairPagerAdapter(context, pagerlist);
					viewPager.setAdapter(pageradapter);
					pageradapter.notifyDataSetChanged();
					// Starts the auto-scroll loop only once data exists.
					Next();
				} else {
					spotLayout.setVisibility(View.GONE);
				}
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		initView();
		initValues();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		viewpagerLayout = (RelativeLayout) findViewById(R.id.rl_viewpager);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		int width = SelvobexUtils.getScreenWidth(context);
		// Keeps the carousel at a 320:230 ratio of screen width, e.g. 1080 px wide gives
		// 1080*230/320 = 776 px tall after integer division.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 230 / 320);
		viewpagerLayout.setLayoutParams(params);
		spotLayout = (LinearLayout) findViewById(R.id.ll_spot);
		callImageView = (RoundImageView) findViewById(R.id.iv_call);
		spotLayout = (LinearLayout) findViewById(R.id.ll_spot);
		listView = (GrapListView) findViewById(R.id.lv_repair);
		backImageView.setOnClickListener(this);
		callImageView.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so with zero or one image the pager cannot be
				// swiped; with more images it scrolls normally.
				return pagerlist.size() == 0 || pagerlist.size() == 1;
			}
		});
	}

	private void initValues() {
		loader = ImageLoader.getInstance();
		titleTextView.setText(R.string.index_repair);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();

		getData();
	}

	private void getData() {
		TipUtils.showProgressDialog(context);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String strUrl = "http://api.timepiece.example/user.do?op=doGetWatchRepair";
				String result = HttpUtils_2.doGet(strUrl);
				Log.i(tag, "getData---->" + result);
				// An empty body or the literal "[]" counts as failure. Otherwise the body must be
				// an object with a buimg array and a repair field that holds a JSON array as text.
				if (result != null && !result.equals("[]")) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = jsonObject.getJSONArray("buimg");
						String repair = jsonObject.getString("repair");
						JSONArray array = new JSONArray(repair);

						for (int i = 0; i < jsonArray.length(); i++) {
							imagemodel = new RepairImageModel();
							JSONObject imgjb = jsonArray.getJSONObject(i);
							imagemodel.setBuImg(imgjb.getString("buImg"));
							imagemodel.setBuId(imgjb.getString("buId"));
							pagerlist.add(imagemodel);
						}

						for (int i = 0; i < array.length(); i++) {
							showModel = new RepairShowModel();
							JSONObject showjb = array.getJSONObject(i);
							showModel.setRtime(showjb.getString("rtime"));
							showModel.setRname(showjb.getString("rname"));
							showModel.setRimg(showjb.getString("rimg"));
							showModel.setRid(showjb.getString("rid"));
							showModel.setUrl(showjb.getString("url"));
							showlist.add(showModel);
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Highlights the dot at selectindex and clears the rest. The index must fall within tips,
	 * which onPageSelected ensures by taking the position modulo the image count.
	 */
	private void setPagerSpot(int selectindex) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectindex) {
				tips[i].setBackgroundResource(R.drawable.spot_red);
			} else {
				tips[i].setBackgroundResource(R.drawable.spot_empty);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, RepairShowActivity.class);
		// position indexes showlist directly, since the list adapter was built from that same
		// list.
		intent.putExtra("url", showlist.get(position).getUrl());
		startActivity(intent);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Pager positions grow without bound, so they are reduced to an image index, e.g. position
		// 7 with 3 images lights dot 1.
		setPagerSpot(arg0 % pagerlist.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call:
			String msg = context.getResources().getString(R.string.phone);
			TipUtils.showCallDialog(context, msg);
			break;
		case R.id.iv_base_back:
			finish();
			break;
		}
	}

	private class RepairPagerAdapter extends PagerAdapter {
		ArrayList<RepairImageModel> pageList;

		private RepairPagerAdapter(Context context,
				ArrayList<RepairImageModel> pageList) {
			this.pageList = pageList;
		}

		@Override
		public int getCount() {
			// A near-endless count lets the pager keep scrolling right without reaching an end;
			// the real images repeat by position modulo the list size.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			// Uses the same row and column as instantiateItem, so the view removed is the one
			// added for this position.
			if (pageList.size() == 1) {
				((ViewPager) container)
						.removeView(imageViews[position / pageList.size() % 2][0]);
			} else {
				((ViewPager) container)
						.removeView(imageViews[position / pageList.size() % 2][position
								% pageList.size()]);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) { 

			// Position p maps to row (p / n) % 2 and column p % n. With n = 3, positions 0-2 use
			// row 0, 3-5 use row 1 and 6-8 use row 0 again. With n = 2, the pages either side of
			// position 2 are 1 and 3, both in column 1 but in rows 0 and 1, so two distinct views
			// are added.
			if (pagerlist.size() == 1) {
				((ViewPager) container)
						.addView(imageViews[position / pageList.size() % 2][0]);
				return imageViews[position / pageList.size() % 2][0];
			} else {
				((ViewPager) container)
						.addView(imageViews[position / pageList.size() % 2][position
								% pageList.size()], 0);
				return imageViews[position / pageList.size() % 2][position
						% pageList.size()];
			}
		}
	}

	// 界面销毁时停止图片自动轮播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending auto-scroll runnable so it no longer touches the pager after
		// destruction.
		nextHandler.removeCallbacksAndMessages(null);
	}

	// 延迟设置；界面已关闭时不再开始
	private void Next() {
		if (isFinishing()) {
			return;
		}
		// Each run moves one page and schedules the next, forming a 3-second loop. With one or
		// fewer images it stays put and ends the loop.
		nextHandler.postDelayed(new Runnable() { 
			public void run() {
				int index = viewPager.getCurrentItem();
				if (pagerlist.size() > 1) {
					viewPager.setCurrentItem(index + 1);// 每次滚动一个
					Next();// 回调
				} else {
					viewPager.setCurrentItem(index);
				}
			}
		}, 3000); /* 每3秒滚动一次 */
	}
}
