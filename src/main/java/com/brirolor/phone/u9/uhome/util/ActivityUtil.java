/*
 * Fixes an activity's orientation to landscape or portrait by setting its requested orientation.
 */
package com.brirolor.phone.u9.uhome.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 屏幕方向
 */
public class ActivityUtil {

	public static void setScreenHorizontal(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static void setScreenVertical(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
