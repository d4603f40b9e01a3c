/*
 * Converts dp to pixels with the screen density and applies paddings given in dp.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.view.View;

/**
 * 尺寸工具
 */
public class AndBaseUtil {

	/**
	 * dp转为px
	 */
	public static int scale(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0,
		// which truncates to 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 设置内边距（dp）
	 */
	public static void setPadding(View view, int left, int top, int right, int bottom) {
		Context context = view.getContext();
		view.setPadding(scale(context, left), scale(context, top), scale(context, right),
				scale(context, bottom));
	}
}
