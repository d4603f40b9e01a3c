/*
 * Network helpers. checkNetwork asks the connectivity service whether an active network is
 * available. getContent does a blocking HTTP GET and returns the body as a UTF-8 string, or null
 * on a non-200 status or any I/O failure.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具
 */
public class NetUtil {

	/**
	 * 是否有可用网络
	 */
	public static boolean checkNetwork(Context context) {
		boolean netAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network (null) counts as unavailable, and so does a network the system
			// reports as not available.
			if (info != null && info.isAvailable()) {
				netAvailable = true;
			}
		}
		return netAvailable;
	}

	/**
	 * GET请求，返回内容（UTF-8）；失败时为null
	 */
	public static String getContent(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 10 s, so an unreachable host fails after about 10 s of connecting
			// and a stalled server after 10 s on a single read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null, including other 2xx codes such as 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on the success, non-200 and exception paths alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
