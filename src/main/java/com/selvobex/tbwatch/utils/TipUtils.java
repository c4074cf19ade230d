/*
 * Builds the app's toast, progress dialog, confirm dialogs and drop-down popup. Most layouts, ids
 * and styles are looked up by name at run time through getResourceID rather than through R. Only
 * one progress dialog is tracked, in static fields holding the dialog, its text view and the
 * context that opened it, so showProgressDialog and dismissProgressDialog pair up per screen. The
 * call and generic dialogs size themselves through setDialogSize after setContentView and before
 * show.
 */
package com.selvobex.tbwatch.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.tbwatch.R;

/**
 * 提示框工具类
 * 
 */
public class TipUtils {
	
	private static TextView contentBaseTextView = null;
	/** 通用进度条 */
	private static Dialog progressBaseDialog;
	/** 通用进度条所在的界面 */
	private static Context progressBaseContext;

	/**
	 * Builds a name such as package:layout/toast_selvobex_custom and asks Resources for its id.
	 * getIdentifier returns 0 when no resource has that name.
	 */
	public static int getResourceID(Context context,String source,String type){
		return context.getResources().getIdentifier(context.getPackageName()+":"+type+"/"+source, null, null);
	}
	
	
	/**
	 * 统一弹出Toast
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            消息内容资源id
	 */
	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * 统一弹出Toast
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息内容
	 */
	public static void showToast(Context context, String message) {
		// A new custom-view Toast is built on every call, so rapid calls queue one after another
		// rather than replacing the one showing.
		Toast toast = new Toast(context);
		
		int resld=getResourceID(context, "toast_selvobex_custom", "layout");
		
		View view = View.inflate(context, resld, null);
		
		int id=getResourceID(context, "tv_toast_content", "id");
		
		TextView contentTextView = (TextView) view.findViewById(id);
		contentTextView.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	
	/** 通用进度条-带信息 */
	public static void showProgressDialog(Context context, int resId) {
		// 同一界面已显示的进度条先关闭，只保留一个；别的界面的留给它自己关闭
		if (progressBaseContext == context) {
			dismissProgressDialog();
		}
		// Overwriting the static fields means a dialog still showing on another context can no
		// longer be reached through dismissProgressDialog.
		progressBaseContext = context;
		int style=getResourceID(context, "selvobex_dialog", "style");
		progressBaseDialog = new Dialog(context, style);

		int layout=getResourceID(context, "dialog_selvobex_custom", "layout");
		View view = View.inflate(context, layout, null);
		
		int id=getResourceID(context, "tv_dialog_content", "id");
		contentBaseTextView =  (TextView) view.findViewById(id);
		progressBaseDialog.setContentView(view);
		// A resId of 0 or below selects the loadding string, looked up by name. setText(int)
		// treats its value as a string resource id.
		if (resId <= 0) {
			int loadding=getResourceID(context, "loadding", "string");
			contentBaseTextView.setText(loadding);
		} else {
			contentBaseTextView.setText(resId);
		}
		progressBaseDialog.show();
	}

	

	/** 通用进度条-不带信息 */
	public static void showProgressDialog(Context context) {
		showProgressDialog(context, 0);
	}

	


	/** 通用进度条-取消 */
	public static void dismissProgressDialog() {
		// Does not clear progressBaseDialog or progressBaseContext, so repeated calls dismiss the
		// same Dialog again.
		if (progressBaseDialog != null) {
			progressBaseDialog.dismiss();
		}
	}

	/***
	 * 打电话提示框
	 * 
	 * @param context
	 * @param phone
	 */
	public static void showCallDialog(final Context context,
			final String phone) {
		int style=getResourceID(context, "selvobex_dialog", "style");
		final Dialog dialog = new Dialog(context, style);
		
		int layout=getResourceID(context, "diallog_call", "layout");
		View view = View.inflate(context, layout, null);
		// These two views are found through generated R ids, unlike the names resolved elsewhere,
		// so the diallog_call layout must contain them.
		TextView sureTextView = (TextView) view
				.findViewById(R.id.tv_showdialog_sure);
		TextView cancelTextView = (TextView) view
				.findViewById(R.id.tv_showdialog_cancel);
		sureTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_DIAL opens the dialer with tel: plus the number filled in. It does not
				// place the call itself.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phone));
				context.startActivity(callIntent);
			}
		});
		cancelTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		setDialogSize(context,dialog);
		dialog.show();
	}

	

	// 根据屏幕大小设置单个自定义dialog的长度和宽度
	public static void setDialogSize(Context context,Dialog dialog) {
		// Width is the screen width minus 80dp and height follows the content. For example, if
		// dip2px turns 80dp into 240px on a 1080px-wide screen, the dialog is 840px wide.
		int w_screen = context.getResources().getDisplayMetrics().widthPixels;
		int dialog_width = w_screen - SelvobexUtils.dip2px(context, 80.0F); // 默认-屏幕减去间距
		int dialog_height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The edited params are written back with setAttributes so the window applies the new
		// size.
		LayoutParams params = dialog.getWindow().getAttributes();
		params.height = dialog_height;
		params.width = dialog_width;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * popwindow show 在某控件的正下方
	 * 
	 * @param popupWindow 为null时新建
	 * @param popview
	 * @param parentview
	 * @return 显示的popupWindow，调用者用它关闭或再次显示
	 */
	public static PopupWindow showWindow(PopupWindow popupWindow, View popview,
			View parentview) {

		// A passed-in window is reused with its old content, so popview is applied only when the
		// window is first created. The caller keeps the returned instance to reuse it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(popview);
		}
		// Being focusable and outside-touchable, with a non-null background, lets a touch outside
		// the popup or the back key dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popwindow); // 设置动画
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored at the bottom-left of parentview with no offset.
		popupWindow.showAsDropDown(parentview, 0, 0);
		return popupWindow;
	}
	
	/**
	 * A generic two-button dialog. Title, content and button texts are set exactly as passed. Yes
	 * dismisses and then starts intent with the given context; no only dismisses.
	 */
	public static void showDialog(final Context context,String content,String title,String yesstr,String nostr,final Intent intent){
		
		int style=getResourceID(context, "selvobex_dialog", "style");
		
		final Dialog dialog = new Dialog(context, style);
		
		int layout=getResourceID(context, "dialog_defult", "layout");
		
		View view=View.inflate(context, layout, null);
		int titleid=getResourceID(context, "dialog_title", "id");
		int contentid=getResourceID(context, "dialog_content", "id");
		int yesid=getResourceID(context, "dialog_yes", "id");
		int noid=getResourceID(context, "dialog_no", "id");
		TextView titleTextView=(TextView) view.findViewById(titleid);
		TextView contenTextView=(TextView) view.findViewById(contentid);
		TextView yesTextView=(TextView) view.findViewById(yesid);
		TextView noTextView=(TextView) view.findViewById(noid);
		
		titleTextView.setText(title);
		contenTextView.setText(content);
		yesTextView.setText(yesstr);
		noTextView.setText(nostr);
		
		yesTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The intent is started as given, so the caller chooses its target and flags.
				context.startActivity(intent);
			}
		});
		
		noTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.setContentView(view);
		setDialogSize(context,dialog);
		dialog.show();
		
	}

}
