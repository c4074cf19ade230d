/*
 * Builds the home screen: a looping banner carousel with dot indicators, a grid of featured goods,
 * shortcut buttons and pull-to-refresh. onCreateView finds the views, prepares image options and
 * starts two background threads that fetch JSON from the server. Each thread fills a model list
 * and posts a message to the main-thread handler, which then builds the carousel pages or swaps in
 * the goods. The carousel keeps two copies of every banner ImageView so the adapter can report an
 * endless page count while reusing views. Next drives automatic paging until onDestroyView cancels
 * it, and clicks on banners, goods and buttons open other activities or switch the main tab.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.GoodListAdapter;
import com.selvobex.tbwatch.model.GoodListModel;
import com.selvobex.tbwatch.model.IndexImageModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UpdateManager;
import com.selvobex.tbwatch.view.GrapGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint({ "InlinedApi", "ResourceAsColor" })
public class IndexFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private View view;
	private Context context;
	private RelativeLayout topLayout;
	private EditText searchEditText;
	private ImageView searchImageView;
	private ViewPager viewPager;
	private TopPagerAdapter pageradapter;

	private ImageLoader loader;
	private DisplayImageOptions options;
	// 图片自动轮播用的Handler，界面销毁时清空
	private Handler nextHandler = new Handler();

	// The getPagerData thread appends banner models here; the handler, the adapter, the touch
	// listener and Next read it on the main thread.
	private ArrayList<IndexImageModel> pagerlist = new ArrayList<IndexImageModel>();
	// Scratch field for parsing; each loop pass points it at a new model before adding that model
	// to pagerlist.
	private IndexImageModel imagemodel;
	private String tag = "IndexFragment";

	// One dot view per banner. Index 0 starts red, and setPagerSpot later moves the red dot to the
	// current page.
	private ImageView tips[];
	// Two rows, each holding one view per banner. TopPagerAdapter picks row (position / size) % 2
	// and column position % size, so neighbouring pages can come from different rows.
	private ImageView imageViews[][];
	private LinearLayout spotLayout; // 存放小圆点的LinearLayout
	private RelativeLayout viewpagerLayout; // viewpager布局，存放viewpager的RelativeLayout
	private ScrollView scrollView; // 整个界面的Scrollview

	private GrapGridView jpGridView;
	private GoodListAdapter adapter;
	private ArrayList<GoodListModel> list = new ArrayList<GoodListModel>();

	// 主功能区
	private TextView newsTextView;
	private TextView marketTextView;
	private TextView jewelTextView;
	private TextView toolsTextView;
	private TextView shopTextView;
	private TextView goodsTextView;
	private TextView watchTextView;
	private TextView repairTextView;
	private TextView phoneTextView;

	// Runs on the main thread. Message 0 reports a failed fetch, 1 builds the carousel from
	// pagerlist, and 2 carries the new goods list in obj.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message from either fetch closes the dialog, so it may close on the goods result
			// before the banners are in.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// 获取图标数据失败时,Toast提示
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				// 图片轮播
				if (pagerlist.size() > 0) {
					// Sized from the banner count, so onPageSelected and setPagerSpot can only
					// work after this message has run.
					tips = new ImageView[pagerlist.size()];
					// 有图片时，显示图片轮播
					if (pagerlist.size() <= 1) {
						// 图片数量不多于1时，隐藏小圆点集合
						spotLayout.setVisibility(View.GONE);
					}
					// Each dot is 8 dp square with a 2 dp left gap, and the first is red to match
					// page 0.
					for (int i = 0; i < tips.length; i++) {
						ImageView imageView = new ImageView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								SelvobexUtils.dip2px(context, 8),
								SelvobexUtils.dip2px(context, 8));
						params.leftMargin = SelvobexUtils.dip2px(context, 2);
						imageView.setLayoutParams(params);
						tips[i] = imageView;
						if (i == 0) {
							tips[i].setBackgroundResource(R.drawable.spot_red);
						} else {
							tips[i].setBackgroundResource(R.drawable.spot_empty);
						}
						spotLayout.addView(imageView);
					}
					// A view can have only one parent, so a second full set is built. With 3
					// banners, page 2 uses row 0 column 2 and page 3 uses row 1 column 0, so those
					// two neighbours are different views.
					imageViews = new ImageView[2][];
					imageViews[0] = new ImageView[pagerlist.size()];
					imageViews[1] = new ImageView[pagerlist.size()];
					for (int i = 0; i < imageViews.length; i++) {
						for (int j = 0; j < imageViews[i].length; j++) {
							ImageView imageView = new ImageView(context);
							// Copied so the click listener knows its banner; both rows share the
							// same index.
							int p = j;
							imageView.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// 获取原图显示
							loader.displayImage(pagerlist.get(j).getBImg(),
									imageView, options);
							imageViews[i][j] = imageView;
							imageView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									// BFlag "1" opens the goods detail with GId and GFlag; any
									// other value opens PagerGoodListActivity with BId passed as
									// flag.
									if (pagerlist.get(p).getBFlag().equals("1")) {
										intent = new Intent(context,
												DetailsAcitivity.class);
										intent.putExtra("id", pagerlist.get(p)
												.getGId());
										intent.putExtra("flag", pagerlist
												.get(p).getGFlag());
									} else {
										intent = new Intent(context,
												PagerGoodListActivity.class);
										intent.putExtra("flag", pagerlist
												.get(p).getBId());
									}
									startActivity(intent);
								}
							});
						}
					}
					// The adapter is set only after imageViews is filled, because instantiateItem
					// reads it directly; Next then starts auto-paging.
					pageradapter = new TopPagerAdapter(context, pagerlist);
					viewPager.setAdapter(pageradapter);
					pageradapter.notifyDataSetChanged();
					Next();
				} else {
					// 顶部无图片显示，则隐藏图片轮播
					spotLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				// 获取精品商品信息成功
				list.clear();
				// msg.obj is the list that getJpGood built. The shown list is replaced, not
				// appended to, and a new adapter is bound each time.
				list.addAll((ArrayList<GoodListModel>) msg.obj);
				adapter = new GoodListAdapter(context, list);
				jpGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	private SwipeRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_index, null);
		// Order matters: initValues starts fetches whose results use the views initView finds, and
		// initListener needs those views too.
		initView();
		initValues();
		initListener();
		return view;
	}

	// ==========================private method=================================//
	private void initView() {
		topLayout = (RelativeLayout) view.findViewById(R.id.index_top);
		viewpagerLayout = (RelativeLayout) view
				.findViewById(R.id.rl_viewpager);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refreshLayout);

		scrollView = (ScrollView) view.findViewById(R.id.index_scrollView);
		// 顶部搜索框和搜索按钮
		searchEditText = (EditText) topLayout
				.findViewById(R.id.et_index_search);
		searchImageView = (ImageView) topLayout.findViewById(R.id.iv_search);
		// 图片轮播
		viewPager = (ViewPager) scrollView.findViewById(R.id.viewpager);
		// The carousel height keeps a 150:320 ratio to the screen width. On a 1080 px screen this
		// gives 1080 * 150 / 320 = 506 px, using integer division.
		int width = SelvobexUtils.getScreenWidth(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width * 150 / 320);
		viewpagerLayout.setLayoutParams(params);

		// 精品货源gridview
		jpGridView = (GrapGridView) scrollView.findViewById(R.id.gv_brand);
		// 主功能区
		newsTextView = (TextView) scrollView.findViewById(R.id.tv_index_news);
		marketTextView = (TextView) scrollView
				.findViewById(R.id.tv_index_market);
		jewelTextView = (TextView) scrollView.findViewById(R.id.tv_index_jewel);
		toolsTextView = (TextView) scrollView.findViewById(R.id.tv_index_tools);
		shopTextView = (TextView) scrollView.findViewById(R.id.tv_index_shop);
		goodsTextView = (TextView) scrollView
				.findViewById(R.id.tv_index_goods);
		watchTextView = (TextView) scrollView
				.findViewById(R.id.tv_index_watch);
		repairTextView = (TextView) scrollView
				.findViewById(R.id.tv_index_repair);
		phoneTextView = (TextView) scrollView.findViewById(R.id.tv_index_phone);
		// 小圆点LinearLayout
		spotLayout = (LinearLayout) scrollView.findViewById(R.id.ll_spot);
	}

	// 初始化界面显示的值
	private void initValues() {
		// 保证几个关键控件在顶端显示
		scrollView.smoothScrollTo(0, 0);
		// The options show one placeholder while loading, for an empty address and on failure.
		// They use RGB_565, two bytes per pixel instead of four for ARGB_8888, and cache in memory
		// and on disk.
		loader = ImageLoader.getInstance();
		// 加载中、无地址、加载失败时显示的默认图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// 按SDK版本号开启严格模式
		HandSetInfo();
		// 应用更新
		UpdateManager manager = new UpdateManager(context);
		manager.checkUpdate(false);
		// 下拉刷新控件的颜色与高度
		refreshLayout
				.setColorScheme(android.R.color.holo_blue_bright,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
		refreshLayout.setRefreshing(false);
		SelvobexUtils.setSwipeHeight(refreshLayout, context);
		// 获取图片轮播数据
		getPagerData();
		// 获取精品商品数据
		getJpGood();
	}

	@SuppressLint("NewApi")
	private void HandSetInfo() {
		// SDK版本号大于2.3时开启严格模式
		String handSetInfo = Build.VERSION.SDK;
		// Build.VERSION.SDK holds the API level as text. For example "19" parses to 19, which is
		// compared with 2.3, and the policies are set.
		if (Integer.parseInt(handSetInfo) > 2.3) {
			// 线程策略与虚拟机策略
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			// The thread policy only logs disk and network access. penaltyDeath makes the VM
			// policy end the process when it finds a leaked SQLite object.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
	}

	private void initListener() {
		// 搜索框和按钮
		searchImageView.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		// 主功能区监听
		newsTextView.setOnClickListener(this);
		marketTextView.setOnClickListener(this);
		jewelTextView.setOnClickListener(this);
		toolsTextView.setOnClickListener(this);
		shopTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		watchTextView.setOnClickListener(this);
		repairTextView.setOnClickListener(this);
		jpGridView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		phoneTextView.setOnClickListener(this);
		// viewpager的滚动监听
		viewPager.setOnPageChangeListener(this);
		// The listener returns false with two or more banners, so the pager handles touches
		// normally.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当改viewpager无图可轮播的时候，此viewpager不响应点击事件
				if (pagerlist.size() == 0 || pagerlist.size() == 1) {
					// Consuming the touch here also stops swiping when there is nothing to page
					// through.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 首页上部分图片轮播控件的适配器
	 */
	public class TopPagerAdapter extends PagerAdapter {

		Context context;
		ArrayList<IndexImageModel> pageList;

		public TopPagerAdapter(Context context,
				ArrayList<IndexImageModel> pageList) {
			this.context = context;
			this.pageList = pageList;

		}

		@Override
		public int getCount() {
			// The endless count lets the user swipe forward without limit. Pages map back to
			// banners by position % size.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With one banner the column is always 0, and only the row alternates between the two
			// copies.
			if (pagerlist.size() == 1) {
				((ViewPager) container).removeView(imageViews[(position
						/ pagerlist.size())
						% imageViews.length][0]);
			} else {
				((ViewPager) container).removeView(imageViews[(position
						/ pagerlist.size())
						% imageViews.length][position % pagerlist.size()]);

			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Returns the view itself as the page key, which isViewFromObject compares by
			// identity. With 2 banners, position 5 maps to row (5 / 2) % 2 = 0 and column 5 % 2 =
			// 1.
			if (pagerlist.size() == 1) {
				((ViewPager) container).addView(imageViews[(position
						/ pagerlist.size())
						% imageViews.length][0]);
				return imageViews[(position / pagerlist.size())
						% imageViews.length][0];
			} else {
				((ViewPager) container).addView(
						imageViews[(position / pagerlist.size())
								% imageViews.length][position % pagerlist.size()],
						0);
				return imageViews[(position / pagerlist.size())
						% imageViews.length][position % pagerlist.size()];
			}
		}

	}

	/**
	 * 获取轮播图片数据
	 */
	private void getPagerData() {
		// The handler closes this dialog when the first message arrives from either fetch.
		TipUtils.showProgressDialog(context);
		// Network work stays off the main thread, and results come back only through handler
		// messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpUtils_2
						.doGet("http://api.shop.example/user.do?op=doGetIndexBanner");
				// Json解析过程
				Log.i(tag, "getPagerData---->" + result);
				// A null or "[]" response counts as failure and sends code 0. If parsing fails
				// partway, code 0 is sent too, and code 1 only once every item is read.
				if (result != null && !result.equals("[]")) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							imagemodel = new IndexImageModel();
							// Each banner object must hold all six keys. getString throws on a
							// missing one, which sends message 0.
							JSONObject jb = jsonArray.getJSONObject(i);
							imagemodel.setBFlag(jb.getString("BFlag"));
							imagemodel.setBId(jb.getString("BId"));
							imagemodel.setBImg(jb.getString("BImg"));
							imagemodel.setBTime(jb.getString("BTime"));
							imagemodel.setGFlag(jb.getString("GFlag"));
							imagemodel.setGId(jb.getString("GId"));
							pagerlist.add(imagemodel);
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				} else {
					// 获取数据失败，发送HandleMessage
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 获取精品商品信息
	 */
	private void getJpGood() {
		// Called at startup and again from onRefresh. It shows no progress dialog of its own.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpUtils_2
						.doGet("http://api.shop.example/user.do?op=doGetBoutique");

				Log.i(tag, "getJpGood---->" + result);
				if (result != null && !result.equals("[]")) {
					ArrayList<GoodListModel> items = new ArrayList<GoodListModel>();
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							GoodListModel model = new GoodListModel();
							JSONObject jb = jsonArray.getJSONObject(i);
							model.setId(jb.getString("id"));
							model.setImg(jb.getString("img"));
							model.setName(jb.getString("name"));
							model.setPrice(jb.getString("price"));
							model.setFlag(jb.getString("flag"));
							// Fills a list of its own; the handler replaces the shown goods with
							// it on the main thread, so a refresh never duplicates them.
							items.add(model);
						}
						// obtainMessage places the list in msg.obj, where case 2 of the handler
						// reads it.
						handler.obtainMessage(2, items).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				} else {
					// 获取数据失败，发送HandleMessage
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 首页功能按钮的点击监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Most buttons open a screen. BrandListActivity is reused with flag "3", "0" or "1", and
		// the goods and watch buttons switch tabs instead.
		switch (v.getId()) {

		case R.id.tv_index_news:
			intent = new Intent(context, NewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_index_market:
			intent = new Intent(context, BrandListActivity.class);
			intent.putExtra("flag", "3");
			startActivity(intent);
			break;
		case R.id.tv_index_jewel:
			intent = new Intent(context, BrandListActivity.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
			break;
		case R.id.tv_index_tools:
			intent = new Intent(context, BrandListActivity.class);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.tv_index_shop:
			TipUtils.showToast(getActivity(), "待开发，敬请关注");
			break;
		case R.id.tv_index_goods:
			// Checks a radio button in MainActivity's static radioGroup to switch tabs: child 2
			// here, child 1 for the watch button.
			RadioButton jingjiaButton = (RadioButton) MainActivity.radioGroup
					.getChildAt(2);
			jingjiaButton.setChecked(true);
			break;
		case R.id.tv_index_watch:
			RadioButton watchButton = (RadioButton) MainActivity.radioGroup
					.getChildAt(1);
			watchButton.setChecked(true);
			break;
		case R.id.tv_index_repair:
			intent = new Intent(context, RepairActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_index_phone:
			String phone = context.getResources().getString(R.string.phone);
			TipUtils.showCallDialog(context, phone);
			break;
		case R.id.iv_search:
		case R.id.et_index_search:
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Maps the endless page index back to a banner. Page 7 with 3 banners lights dot 7 % 3 =
		// 1.
		setPagerSpot(position % pagerlist.size());
	}

	// Paints every dot empty except the one at selectindex, which turns red.
	private void setPagerSpot(int selectindex) {
		for (int j = 0; j < tips.length; j++) {
			if (j == selectindex) {
				tips[j].setBackgroundResource(R.drawable.spot_red);
			} else {
				tips[j].setBackgroundResource(R.drawable.spot_empty);
			}
		}
	}

	/**
	 * 商品gridview的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(context, DetailsAcitivity.class);
		// position indexes list, the same list the grid adapter shows.
		intent.putExtra("flag", list.get(position).getFlag());
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);

	}

	/**
	 * 下拉刷新，延时后重新获取精品数据
	 */
	@Override
	public void onRefresh() {
		// The spinner shows for 2000 ms before the reload, and the delayed task runs on the main
		// thread.
		refreshLayout.setRefreshing(true);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				// 刷新精品数据
				list.clear();
				// The grid empties at once and refills when message 2 arrives. adapter is still
				// null if no goods have loaded yet.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getJpGood();
			}
		}, 2000);
	}

	/**
	 * 界面销毁时停止图片自动轮播，重建界面时随数据重新开始
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null removes every pending Next runnable on this handler, so no page change runs
		// against a destroyed view.
		nextHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 图片自动轮播
	 */
	public void Next() {
		// Advances one page every 3000 ms. It reschedules itself only while more than one image
		// exists, so with 0 or 1 image the loop stops after one tick. onDestroyView stops it, and
		// banners that arrive after the view is gone start no loop.
		if (getView() == null) {
			return;
		}
		nextHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 获取当前页面
				int index = viewPager.getCurrentItem();
				if (pagerlist.size() > 1) {
					// 进入下页
					viewPager.setCurrentItem(index + 1);
					// 进入下个循环
					Next();

				} else {
					viewPager.setCurrentItem(index);
				}

			}
		}, 3000);
	}

}
