// Stand-in for Umeng's share SDK class of this name (not served by any registry): there is no
// WeChat here, so the callback screen has nothing to receive and finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
