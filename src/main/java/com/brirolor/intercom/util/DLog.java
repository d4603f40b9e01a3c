/*
 * Thin wrappers over Android logging; String.valueOf turns a null message into the text "null".
 */
package com.brirolor.intercom.util;

import android.util.Log;

/**
 * 日志输出
 */
public class DLog {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
