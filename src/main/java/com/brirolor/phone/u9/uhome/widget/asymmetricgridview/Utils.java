/*
 * Converts dp to pixels, rounded to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Utils {

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
