/*
 * Base class for the list adapters: it holds the context and backing list, answers count, item and
 * id from the list, and offers helpers that build three shared row layouts. Subclasses implement
 * getView by calling goodView, textView or newsView. These reuse convertView, load the image
 * through one shared set of ImageLoader options, and hide any text passed as null.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvobex.tbwatch.R;

import java.util.ArrayList;

/**
 * 列表适配器的公共部分：数据集合、条目布局、图片加载
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * Kept as the reference passed in, so removals here also change the caller's list.
	 */
	protected ArrayList<T> list;

	/**
	 * Shared by all subclasses and built on first use in showImage.
	 */
	private static DisplayImageOptions options;

	public BaseListAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are removed.
		return position;
	}

	/** 复用或新建条目布局 */
	protected View getItemView(View convertView, int layout) {
		// A recycled row is reused as it is, so callers must reset every field they set, as
		// setText does for visibility.
		return convertView != null ? convertView : View.inflate(context, layout, null);
	}

	/** 设置条目中某个TextView的文字，null时隐藏 */
	protected TextView setText(View view, int id, String text) {
		TextView textView = (TextView) view.findViewById(id);
		textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		textView.setText(text);
		return textView;
	}

	/** 价格显示为￥xxx */
	protected String price(String price) {
		return String.format(context.getResources().getString(R.string.collect_price), price);
	}

	/** 通过ImageLoader显示条目图片 */
	protected void showImage(View view, String url) {
		// RGB_565 uses two bytes per pixel instead of four. The same default image covers loading,
		// empty and failed URIs, and results are cached in memory and on disk.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img)
					.showImageOnFail(R.drawable.default_img)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.iv_img), options);
	}

	/** 商品条目：图片、名称、价格 */
	protected View goodView(View convertView, String img, String name, String price) {
		View view = getItemView(convertView, R.layout.item_good);
		showImage(view, img);
		setText(view, R.id.tv_name, name);
		setText(view, R.id.tv_price, price == null ? null : price(price));
		return view;
	}

	/** 文字条目：标题、右侧文字、内容、时间 */
	protected View textView(View convertView, String title, String right, String content, String time) {
		View view = getItemView(convertView, R.layout.item_text);
		setText(view, R.id.tv_title, title);
		setText(view, R.id.tv_right, right);
		setText(view, R.id.tv_content, content);
		setText(view, R.id.tv_time, time);
		return view;
	}

	/** 资讯条目：图片、标题、内容、时间 */
	protected View newsView(View convertView, String img, String title, String content, String time) {
		View view = getItemView(convertView, R.layout.item_news);
		showImage(view, img);
		setText(view, R.id.tv_title, title);
		setText(view, R.id.tv_content, content);
		setText(view, R.id.tv_time, time);
		return view;
	}
}
