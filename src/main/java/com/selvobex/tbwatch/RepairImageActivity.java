/*
 * Shows a swipeable pager of repair images taken from the serializable extra "list", one page per
 * RepairImageModel. onCreate reads the list before building views because the adapter's getCount
 * and instantiateItem read it. Each page is a new ImageView filled by the shared ImageLoader from
 * getBuImg, and it is removed from the pager when destroyed.
 */
package com.selvobex.tbwatch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvobex.tbwatch.model.RepairImageModel;
import com.selvobex.tbwatch.view.HeadViewPager;

import java.util.ArrayList;

/**
 * 维修图片：轮播显示extra "list"中的图片
 */
public class RepairImageActivity extends Activity {

	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;
	private HeadViewPager viewPager;
	private ArrayList<RepairImageModel> list = new ArrayList<RepairImageModel>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_image);
		// Replaces the empty default list, so the caller must supply an ArrayList of
		// RepairImageModel under "list".
		list = (ArrayList<RepairImageModel>) getIntent().getSerializableExtra("list");
		initView();
		initValues();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		viewPager = (HeadViewPager) findViewById(R.id.viewpager);
	}

	private void initValues() {
		titleTextView.setText(R.string.repair_image);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(RepairImageActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Relies on ImageLoader having been initialized in TbWatchApplication, and loads
				// the image into the view asynchronously.
				ImageLoader.getInstance().displayImage(list.get(position).getBuImg(), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Takes the page's view out of the container so that it holds only the pages the
				// pager still keeps.
				container.removeView((View) object);
			}
		});
	}
}
