/*
 * Builds brand grid cells from the item_brand layout, showing each brand's image and name through
 * the base helpers.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.R;
import com.selvobex.tbwatch.model.BrandModel;

import java.util.ArrayList;

/**
 * 品牌适配器
 */
public class BrandGridAdapter extends BaseListAdapter<BrandModel> {

	public BrandGridAdapter(Context context, ArrayList<BrandModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandModel model = list.get(position);
		// item_brand must contain iv_img and tv_name, the ids that showImage and setText look up.
		View view = getItemView(convertView, R.layout.item_brand);
		showImage(view, model.getImg());
		setText(view, R.id.tv_name, model.getName());
		return view;
	}
}
