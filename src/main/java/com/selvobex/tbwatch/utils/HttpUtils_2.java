/*
 * Sends blocking HTTP requests and returns the body as UTF-8 text. doGet and doPost both go
 * through request, which picks GET or POST by whether params is null. Any status other than 200,
 * or any exception, yields null, and the connection is disconnected in finally. Callers must run
 * it off the main thread and treat null as failure.
 */
package com.selvobex.tbwatch.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求工具类
 */
public class HttpUtils_2 {

	/**
	 * Ten seconds, used for both connect and read timeouts.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @return 返回的内容(UTF-8)，请求失败返回null
	 */
	public static String doGet(String url) {
		return request(url, null);
	}

	/**
	 * POST请求，参数放在表单内容中，不出现在地址里
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            已编码的参数，如 uname=xxx&pwd=xxx
	 * @return 返回的内容(UTF-8)，请求失败返回null
	 */
	public static String doPost(String url, String params) {
		return request(url, params);
	}

	/** params为null时发GET请求，否则以表单内容发POST请求 */
	private static String request(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(params == null ? "GET" : "POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The body is written before getResponseCode, which is the call that sends the
				// request.
				OutputStream os = conn.getOutputStream();
				os.write(params.getBytes("UTF-8"));
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.i("dyx", "request failed----" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
