/*
 * Shows a toast with the given text for a short or a long time.
 */
package com.brirolor.cocmuh.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ShowMessage {
	public static void toastShortMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastLongMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
