/*
 * Shows the web page named by the intent extra "url" in a WebView with JavaScript on, with links
 * followed inside the same view. The title comes from getTittle, which subclasses override to
 * reuse this screen, and the back icon finishes it. onCreate must run initView before initValues
 * and initListener, because both use the views it finds.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 资讯详情：在WebView中显示extra "url"的页面
 */
public class NewsDetailsActivity extends Activity implements View.OnClickListener {
	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
		initValues();
		initListener();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
		webView = (WebView) findViewById(R.id.webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initValues() {
		titleTextView.setText(getTittle());
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面中打开
		webView.setWebViewClient(new WebViewClient());
		// The caller must put the page address in the "url" extra before starting this screen.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
	}

	/** 标题 */
	protected int getTittle() {
		return R.string.news_details;
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener, so any other id is ignored.
		if (v.getId() == R.id.iv_base_back) {
			finish();
		}
	}
}
