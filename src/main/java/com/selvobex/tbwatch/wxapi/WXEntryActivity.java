/*
 * Leaves all WeChat callback handling to the inherited Umeng social SDK activity.
 */
package com.selvobex.tbwatch.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{}
