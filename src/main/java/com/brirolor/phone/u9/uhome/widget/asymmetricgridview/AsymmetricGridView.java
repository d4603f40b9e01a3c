/*
 * ListView that holds the column count and horizontal spacing AsymmetricGridViewAdapter reads when
 * grouping items into rows. It relays clicks on items inside a row to the ordinary item-click
 * listener.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 不等宽宫格：每行放若干项，一项可占多列
 */
public class AsymmetricGridView extends ListView {
	/**
	 * Defaults to 2; the adapter treats values below 1 as 1.
	 */
	private int requestedColumnCount = 2;
	private int requestedHorizontalSpacing;

	public AsymmetricGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequestedColumnCount(int count) {
		requestedColumnCount = count;
	}

	public int getRequestedColumnCount() {
		return requestedColumnCount;
	}

	public void setRequestedHorizontalSpacing(int spacing) {
		requestedHorizontalSpacing = spacing;
	}

	public int getRequestedHorizontalSpacing() {
		return requestedHorizontalSpacing;
	}

	/** 行里的一项被点击：按项的位置通知监听 */
	void fireOnItemClick(int position, View view) {
		OnItemClickListener listener = getOnItemClickListener();
		if (listener != null) {
			// The item's index in the adapter's item list is passed as both position and id, not
			// the row index.
			listener.onItemClick(this, view, position, position);
		}
	}
}
