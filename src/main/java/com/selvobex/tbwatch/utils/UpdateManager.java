/*
 * Checks for a newer app version. checkUpdate reads the installed version code on the caller's
 * thread, then fetches the server's version info on a new thread and posts a result code to a
 * handler bound to the main looper, which shows toasts or a download dialog there. The worker
 * fills versionName and url before it sends code 1, which is the only code whose handling reads
 * them. showTip decides whether the failure and up-to-date outcomes are shown at all.
 */
package com.selvobex.tbwatch.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用更新：向服务器获取最新版本号，与已安装的版本号比较，有新版本时提示下载
 */
public class UpdateManager {

	private Context context;
	/** 是否由用户主动检查（是则在已是最新版本或获取失败时也提示） */
	private boolean showTip;
	private String versionName = "";
	private String url = "";
	private String tag = "dyx";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 means the request or parsing failed, 1 means a newer version exists, and 2
			// means the app is current; 0 and 2 stay silent unless showTip was set.
			switch (msg.what) {
			case 0:
				if (showTip) {
					TipUtils.showToast(context, "获取版本信息失败");
				}
				break;
			case 1:
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				TipUtils.showDialog(context, "发现新版本V" + versionName + "，是否下载更新？", "版本更新", "下载", "以后再说", intent);
				break;
			case 2:
				if (showTip) {
					TipUtils.showToast(context, "已是最新版本");
				}
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 检查更新
	 * 
	 * @param showTip
	 *            true：用户主动检查，已是最新版本时也提示
	 */
	public void checkUpdate(boolean showTip) {
		this.showTip = showTip;
		// This is read before the thread starts; if the package lookup fails it is 0, so any
		// server code above 0 counts as newer.
		final int current = getVersionCode();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils_2.doGet(ConstantParam.Base_Url + "doGetVersion");
				Log.i(tag, "checkUpdate---->" + result);
				if (result == null) {
					handler.sendEmptyMessage(0);
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					// getString and getInt throw JSONException on a missing key, which the catch
					// turns into code 0.
					versionName = object.getString("versionName");
					url = object.getString("url");
					// The comparison is strict: with 5 installed, a server code of 6 gives 1 and a
					// server code of 5 gives 2.
					handler.sendEmptyMessage(object.getInt("versionCode") > current ? 1 : 2);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/** 已安装的版本号 */
	private int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
