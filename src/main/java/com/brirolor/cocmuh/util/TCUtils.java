/*
 * Stateless static helpers for text checks, network state, the current time, foreground detection
 * and external storage.
 */
package com.brirolor.cocmuh.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the cloud intercom.
 */
public class TCUtils {
	/** null, or empty after trimming. */
	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty: "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	public static boolean checkNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and the lack of an active network both count as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Now as "yyyy-MM-dd HH:mm:ss" (sorts as text in time order). */
	public static String getCurrentTime() {
		// Locale.US keeps the digits ASCII, and the fixed-width, zero-padded fields make text
		// order match time order, e.g. month "09" sorts before "10".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Whether this app's process is in the foreground. */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// The list can be null when no process is reported; that case is treated as not in the
		// foreground.
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo p : processes) {
			// Only the process named exactly like the package is checked, and the first match
			// decides the result.
			if (p.processName.equals(context.getPackageName())) {
				return p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getRootSDCard() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
