/*
 * ViewPager that advances one page every 4 s and wraps around, driven by a runnable that reposts
 * itself on the view's message queue.
 */
package com.brirolor.cocmuh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on to the next page every few seconds once startAutoScroll is called.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 4000L;
	private boolean mScrolling;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// Wraps to the first page: with 3 pages, page 2 goes to (2+1)%3 = 0.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			// Reposts even with 0 or 1 page, so scrolling starts once more pages are added.
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// The guard stops a second call from posting a second runnable, which would double the
		// scrolling speed.
		if (!mScrolling) {
			mScrolling = true;
			postDelayed(mNext, INTERVAL);
		}
	}

	public void stopAutoScroll() {
		mScrolling = false;
		removeCallbacks(mNext);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting once the view leaves the window.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
