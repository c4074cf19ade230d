/*
 * Shared static state visible to every class: a mutable activity list and a number.
 */
package com.selvobex.tbwatch.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：公共属性类
 *
 */
public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 6;
}
