/*
 * Sends debug and info logs through a static switch that starts on, writing each message as "[ tip
 * ] : log" under the given tag.
 */
package com.brirolor.cocassistlib.update;

import android.util.Log;

/**
 * 日志调试控制
 *
 */
public class UpdateLog {
	/**
	 * When false, d and i drop messages before any string is built.
	 */
	private static boolean mbDebugMode = true;

	public static void setInDebugMode(boolean dDebug) {
		mbDebugMode = dDebug;
	}

	/**
	 * 调试相关日志
	 */
	public static void d(String tag, String tip, String log) {
		if (mbDebugMode) {
			Log.d(tag, "[ " + tip + " ] : " + log);
		}
	}

	/**
	 * 提示相关日志
	 */
	public static void i(String tag, String tip, String log) {
		if (mbDebugMode) {
			Log.i(tag, "[ " + tip + " ] : " + log);
		}
	}
}
