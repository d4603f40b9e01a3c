/*
 * A panel with no animation or direction handling: open and close only switch every current child
 * between VISIBLE and GONE. Because GONE children take no space, the closed panel collapses.
 */
package com.dalvenix.phone.u9.uhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可打开/收起的面板：打开时显示其中的控件，收起时隐藏
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

	private boolean mExpanded = false;

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// mExpanded starts false, so inflated children are hidden until open(). Children added
		// later keep their own visibility until the next open or close.
		showContent();
	}

	public void open() {
		mExpanded = true;
		showContent();
	}

	public void close() {
		mExpanded = false;
		showContent();
	}

	public boolean isOpened() {
		return mExpanded;
	}

	private void showContent() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(mExpanded ? View.VISIBLE : View.GONE);
		}
	}
}
