/*
 * Shows the about screen: onCreate sets the layout, initView finds the back icon and title inside
 * the shared top bar, and initValues sets the title text and makes the back icon close the screen.
 */
package com.selvobex.tbwatch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {

	private RelativeLayout layout;
	private ImageView backImageView;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initView must run first, because initValues uses the views it assigns.
		initView();
		initValues();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
		titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
	}

	private void initValues() {
		titleTextView.setText(R.string.about_us);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
