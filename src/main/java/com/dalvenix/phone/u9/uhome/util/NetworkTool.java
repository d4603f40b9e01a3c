/*
 * Fetches a URL over HttpURLConnection, with 10-second connect and read timeouts, and returns the
 * body decoded as UTF-8.
 */
package com.dalvenix.phone.u9.uhome.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具：读取网址的内容
 */
public class NetworkTool {

	/** 读取网址返回的内容（UTF-8），失败时抛出异常 */
	public String getContent(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 throws an IOException that carries the code and the URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on throw, so the connection is always released.
			conn.disconnect();
		}
	}
}
