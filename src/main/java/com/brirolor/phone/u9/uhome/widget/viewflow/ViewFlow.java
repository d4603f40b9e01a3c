/*
 * AdapterView that shows one page from its adapter at a time, sized to fill the view. refresh is
 * the one path that changes the page: it drops the old child, asks the adapter for a new view at
 * mCurrent and updates the indicator. setAdapter, setSelection, the data-set observer and the
 * auto-flow timer all end in refresh. While autoFlow is set, the timer runnable advances one page
 * every timeSpan milliseconds, wrapping to the first page.
 */
package com.brirolor.phone.u9.uhome.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播视图：一次显示适配器的一页，定时切到下一页
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter mAdapter;
	private int mCurrent;
	private View mCurrentView;
	private CircleFlowIndicator mIndicator;
	private long timeSpan = 3000;
	private boolean autoFlow;
	/**
	 * Main-looper handler, so page changes run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};
	private final Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 1) {
				// Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. With 0 or 1 pages
				// the runnable keeps rescheduling without moving.
				setSelection((mCurrent + 1) % mAdapter.getCount());
			}
			if (autoFlow) {
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
	}

	public void setTimeSpan(long timeSpan) {
		// A new span applies from the next scheduled step; a step already posted keeps its old
		// delay.
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps repeated starts from stacking several runnables and speeding up the
		// flow.
		handler.removeCallbacks(flowRunnable);
		handler.postDelayed(flowRunnable, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flowRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending step but leaves autoFlow set, so after reattaching the flow stays
		// stopped until startAutoFlowTimer is called again.
		handler.removeCallbacks(flowRunnable);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Unregistering keeps the old adapter's data changes from refreshing this view.
			mAdapter.unregisterDataSetObserver(observer);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(observer);
		}
		mCurrent = 0;
		refresh();
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public void setSelection(int position) {
		mCurrent = position;
		refresh();
	}

	private void refresh() {
		removeAllViewsInLayout();
		mCurrentView = null;
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// An index past the end, for example after the data shrinks, falls back to page 0.
		if (mCurrent >= count) {
			mCurrent = 0;
		}
		if (count > 0) {
			// No recycling: a new view is requested on every refresh, with a null convertView.
			mCurrentView = mAdapter.getView(mCurrent, null, this);
			ViewGroup.LayoutParams lp = mCurrentView.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout skips the layout request that addView would make; the requestLayout
			// below asks for a single pass once all changes are done.
			addViewInLayout(mCurrentView, 0, lp, true);
		}
		if (mIndicator != null) {
			mIndicator.setState(count, mCurrent);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The child is forced to exactly this view's measured size.
			mCurrentView.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}
}
