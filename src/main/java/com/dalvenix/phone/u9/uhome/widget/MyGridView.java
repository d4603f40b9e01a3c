/*
 * Measures the grid with AT_MOST and a huge height so it takes the full height of all rows instead
 * of scrolling. The value is shifted right by 2 because MeasureSpec keeps the mode in the top two
 * bits.
 */
package com.dalvenix.phone.u9.uhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView中完整显示所有项的GridView（不自己滚动）
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
