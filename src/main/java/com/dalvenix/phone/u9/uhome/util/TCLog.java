/*
 * Wrappers over android.util.Log that pass each message through String.valueOf, so a null message
 * is logged as the text "null".
 */
package com.dalvenix.phone.u9.uhome.util;

import android.util.Log;

/**
 * 日志输出
 */
public class TCLog {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, String.valueOf(msg), tr);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, String.valueOf(msg), tr);
	}
}
