/*
 * Keeps the signed-in user's profile in one private SharedPreferences file named by Config_Name,
 * with every value stored as a string under the key constants below. Both save methods write only
 * non-empty values, so a save never erases a field. resetUserInfo blanks them, and isLogin reads
 * the IsLogin key back. getUserInfo takes one of these key constants and reads a single value.
 */
package com.selvobex.tbwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.selvobex.tbwatch.model.UserInfoModel;

import java.lang.reflect.Field;

/**
 * 类描述：用户信息保存
 * 
 */
public class UserInfoUtils {
	public static String Config_Name = "tbwatch";
	public static String IsLogin = "islogin";
	public static String Name = "UName";
	public static String Phone = "UPhone";
	public static String Psw = "UPwd";
	public static String Img = "UImg";
	public static String Coupons="coupons";//优惠券
	public static String Date="UDate"; //日期
	public static String Point="UIntegral";
	public static String Member="UMember";//是否会员
	public static String ShareNum="UShareTimes";
	public static String Sign="USign";
	/**
	 * 读出用户的数据对象
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfo(Context context,String info) {
		String name = "";
		SharedPreferences sp = context.getSharedPreferences(Config_Name,
				context.MODE_PRIVATE);
		// Returns an empty string, not null, when the key was never written or was reset.
		name = sp.getString(info, "");
		return name;
	}

	/**
	 * 将获取到的登录数据对象存入
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void saveUserInfo(Context context, UserInfoModel userInfo) {
		if (userInfo != null) {
			SharedPreferences sp = context.getSharedPreferences(Config_Name,
					context.MODE_PRIVATE);
			// getDeclaredFields covers only fields declared on the model's own runtime class, not
			// inherited ones. Each field's name becomes the key, so a field named UName lands
			// where getUserInfo(context, Name) reads it.
			Field[] filed = userInfo.getClass().getDeclaredFields();//将所有属性拿到
			Editor editor = sp.edit();
			try {
				for (Field field : filed) {
					field.setAccessible(true);//打开私有访问
					// Null or empty-text fields are skipped, leaving any earlier stored value in
					// place. Non-string fields are stored through toString, so an int 30 becomes
					// "30".
					if (field.get(userInfo) != null
							&& !TextUtils.isEmpty(field.get(userInfo).toString())) {
						editor.putString(field.getName(), field.get(userInfo).toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("dyx", "保存用户信息失败==" + e.getMessage() + "==" + e.getClass());
			} finally {
				// commit runs in finally, so fields put before an exception are still saved.
				editor.commit();
			}
		}
	}
	
	/**
	 * 将获取到的登录数据对象存入
	 * 
	 * @param context
	 * @param islogin
	 */
	public static void saveUserInfo(Context context,String islogin,String name,String phone,String password,String coupons,String date,String img,String point,
			String member,
			String sharenum,
			String sign) {
			SharedPreferences sp = context.getSharedPreferences(Config_Name,
					context.MODE_PRIVATE);
			Editor editor = sp.edit();
			// Each argument is written only when non-empty, so passing null or "" keeps the stored
			// value. Clearing a field is left to resetUserInfo.
			if (!TextUtils.isEmpty(islogin)) {
				editor.putString(IsLogin, islogin);
			}
			if (!TextUtils.isEmpty(name)) {
				editor.putString(Name, name);
			}
			if (!TextUtils.isEmpty(phone)) {
				editor.putString(Phone, phone);
			}
			if (!TextUtils.isEmpty(password)) {
				editor.putString(Psw, password);
			}
			if (!TextUtils.isEmpty(coupons)) {
				editor.putString(Coupons, coupons);
			}
			if (!TextUtils.isEmpty(date)) {
				editor.putString(Date, date);
			}
			if (!TextUtils.isEmpty(img)) {
				editor.putString(Img, img);
			}
			if (!TextUtils.isEmpty(point)) {
				editor.putString(Point, point);
			}
			if (!TextUtils.isEmpty(member)) {
				editor.putString(Member, member);
			}
			if (!TextUtils.isEmpty(sharenum)) {
				editor.putString(ShareNum, sharenum);
			}
			if (!TextUtils.isEmpty(sign)) {
				editor.putString(Sign, sign);
			}
			// commit writes synchronously and returns whether the write succeeded.
			editor.commit();
	}

	public static boolean isLogin(Context context) {
		boolean flag = false;
		SharedPreferences sp = context.getSharedPreferences(Config_Name,
				context.MODE_PRIVATE);
		// Logged in only when IsLogin holds exactly "1"; an absent key, "" or any other value
		// counts as logged out.
		if (sp.getString(IsLogin, null) != null
				&& "1".equals(sp.getString(IsLogin, null))) {
			flag = true;
		}
		return flag;
	}

	public static void resetUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Config_Name,
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Keys are set to empty strings rather than removed. getUserInfo reports this the same as
		// a key never written, and isLogin treats it as logged out.
		edit.putString(IsLogin, "");
		edit.putString(Name, "");
		edit.putString(Phone, "");
		edit.putString(Psw, "");
		edit.putString(Img, "");
		edit.putString(Coupons, "");
		edit.putString(Date, "");
		edit.putString(Point, "");
		edit.putString(Member, "");
		edit.putString(ShareNum, "");
		edit.putString(Sign, "");
		edit.commit();
	}

}
