/*
 * Initializes the ImageLoader singleton with its default configuration when the process starts,
 * before any activity or adapter calls displayImage.
 */
package com.selvobex.tbwatch;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化ImageLoader
 */
public class TbWatchApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
