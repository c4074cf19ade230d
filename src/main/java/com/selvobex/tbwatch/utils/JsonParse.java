/*
 * Reads fields out of server JSON responses, returning -1 or an empty string instead of throwing
 * when parsing fails.
 */
package com.selvobex.tbwatch.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 数据解析工具类
 * */
public class JsonParse {

	/**
	 * 返回数据中获取code标识
	 * 
	 * @param content
	 * @return code值，解析失败返回-1
	 */
	public static int getResponceCode(String content) {
		return getResponceCode(content, "code");
	}

	/**
	 * Parses content as an object, reads field what as text and converts it. For example,
	 * {"code":"200"} or {"code":200} gives 200. A missing field, non-object text or "abc" prints a
	 * trace and yields -1. Empty or null content skips parsing and also yields -1, so -1 cannot be
	 * told apart from a real code of -1.
	 */
	public static int getResponceCode(String content, String what) {
		int code = -1;
		if (!TextUtils.isEmpty(content)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(content);
				String value = jsonObject.getString(what);
				code = Integer.valueOf(value);
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return code;
	}

	/**
	 * 返回数据中result对象内指定字段的值
	 * 
	 * @param content
	 * @return 解码后的值，解析失败返回空字符串
	 */
	public static String getResult(String content, String name) {
		String value = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			// result is read as text and parsed a second time, so it must be a nested object or a
			// string holding an object. The named field is then URL-decoded before it is returned.
			value = jsonObject.getString("result");

			JSONObject jObject = new JSONObject(value);
			value = URLDecoder.decode(jObject.getString(name)); // 解码

		} catch (JSONException e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}
	
	public static <T> List<T> getList(String json){
			return null;

	}


}
