/*
 * Vertical layout that turns a completed vertical swipe over its content into a refresh or
 * load-more request. onFinishInflate takes the inflated first child as the content and adds three
 * status text rows around it. dispatchTouchEvent compares the finger's ACTION_DOWN and ACTION_UP
 * positions. When the move passes the threshold and the content is at the matching edge, it sets
 * refreshing or loading and calls the listener. Those flags block further triggers until the
 * caller reports completion through refreshFinish or loadmoreFinish.
 */
package com.brirolor.phone.u9.uhome.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;

/**
 * 下拉刷新、上拉加载更多的布局。布局中的第一个子视图为内容（列表或宫格）；
 * 另有加载中提示、无数据提示和"加载更多"行。
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Result codes that callers pass to refreshFinish and loadmoreFinish.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/** 拉动超过此距离（dp）才触发 */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener mListener;
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	private boolean loadmoreEnabled = true;
	private boolean refreshing;
	private boolean loading;
	private float downY;
	private View contentView;
	private TextView loadingView;
	private TextView emptyView;
	private TextView loadmoreView;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the status rows are added. Afterwards the loading row sits at index 0 and
		// the content at index 1, so getChildAt(0) no longer returns the content.
		contentView = getChildAt(0);
		loadingView = addText(R.string.jia_zai_zhong, 0, VISIBLE);
		// Using getChildCount as the index appends the row at the end, below the content.
		emptyView = addText(R.string.zan_wu_shu_ju, getChildCount(), GONE);
		loadmoreView = addText(R.string.shang_la_jia_zai, getChildCount(), GONE);
	}

	private TextView addText(int resId, int index, int visibility) {
		TextView tv = new TextView(getContext());
		tv.setText(resId);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(visibility);
		addView(tv, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	/** 刷新结束 */
	public void refreshFinish(int refreshResult) {
		// Clears the flag so the next pull can trigger a refresh; the result code isn't read here.
		refreshing = false;
	}

	/** 加载更多结束 */
	public void loadmoreFinish(int refreshResult) {
		loading = false;
	}

	/** 是否还能加载更多（显示"加载更多"行） */
	public void setLoadmoreView(boolean enabled) {
		loadmoreEnabled = enabled;
		// loadmoreView is created in onFinishInflate, so this must be called after inflation.
		loadmoreView.setVisibility(enabled ? VISIBLE : GONE);
	}

	/** 是否显示加载中提示 */
	public void setLayout(boolean show) {
		loadingView.setVisibility(show ? VISIBLE : GONE);
	}

	/** true：有数据，显示内容；false：显示无数据提示 */
	public void setEmtpyData(boolean hasData) {
		emptyView.setVisibility(hasData ? GONE : VISIBLE);
		if (contentView != null) {
			contentView.setVisibility(hasData ? VISIBLE : GONE);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float dy = ev.getY() - downY;
				// At density 2 the threshold is 120 px. Down at y=300 and up at y=450 gives
				// dy=150, a pull-down refresh if the content is at its top. Up at y=150 gives
				// dy=-150, a load-more if the content is at its bottom.
				float threshold = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
				if (dy > threshold && canPullDown && !refreshing && !loading && isContentAtTop()) {
					refreshing = true;
					if (mListener != null) {
						mListener.onRefresh(this);
					}
					// Returning true consumes the ACTION_UP, so the content never receives it and
					// a press on a list item doesn't complete as a click.
					return true;
				}
				// Load-more also needs loadmoreEnabled, which is set through setLoadmoreView.
				if (-dy > threshold && canPullUp && loadmoreEnabled && !refreshing && !loading
						&& isContentAtBottom()) {
					loading = true;
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isContentAtTop() {
		if (contentView instanceof AbsListView) {
			AbsListView list = (AbsListView) contentView;
			// && binds tighter than ||. The list counts as at the top if it is empty, or if the
			// first item is the first visible one and its top edge isn't scrolled above the list.
			return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
		}
		// Non-list content counts as at the top only when it isn't scrolled; missing content
		// counts as at the top.
		return contentView == null || contentView.getScrollY() == 0;
	}

	private boolean isContentAtBottom() {
		if (contentView instanceof AbsListView) {
			AbsListView list = (AbsListView) contentView;
			return list.getChildCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1;
		}
		// Content that isn't an AbsListView always counts as at the bottom.
		return true;
	}
}
