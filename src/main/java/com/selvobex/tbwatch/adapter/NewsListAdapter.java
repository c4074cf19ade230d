/*
 * Shows news as rows with image, title, brief and a time line built from the news time and author.
 */
package com.selvobex.tbwatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.tbwatch.model.NewsListModel;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 */
public class NewsListAdapter extends BaseListAdapter<NewsListModel> {

	public NewsListAdapter(Context context, ArrayList<NewsListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsListModel model = list.get(position);
		// Time and author are joined with two spaces, so T and A become "T  A".
		return newsView(convertView, model.getImg(), model.getNtitle(), model.getBrief(), model.getNtime() + "  " + model.getNauthor());
	}
}
