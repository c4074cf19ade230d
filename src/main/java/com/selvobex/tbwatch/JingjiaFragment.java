/*
 * Tab page with no content yet: it inflates its layout, puts the tab title in the top bar and
 * hides that bar's back icon.
 */
package com.selvobex.tbwatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 竞价：待开发
 */
public class JingjiaFragment extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the container's layout params are not applied to the
		// returned view.
		view = inflater.inflate(R.layout.fragment_jingjia, null);
		initView();
		return view;
	}

	private void initView() {
		((TextView) view.findViewById(R.id.tv_base_tittle)).setText(R.string.tab_jingjia);
		view.findViewById(R.id.iv_base_back).setVisibility(View.GONE);
	}
}
