/*
 * Horizontally scrollable row of TextView tabs that mirrors a ViewPager. setViewPager requires the
 * pager to have an adapter, registers a page-change listener and builds the tabs.
 * notifyDataSetChanged rebuilds the tabs from the adapter's count and page titles. updateTabStyles
 * gives the tab at currentPosition the highlight color and the rest dark gray. Tapping a tab calls
 * setCurrentItem, which reaches the listener and recolors the tabs.
 */
package com.brirolor.phone.u9.uhome.widget.tabscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分页标题栏：每页一个标题，点标题切到该页，当前页的标题高亮
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private boolean shouldExpand = true;
	private int currentPosition;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the tab container at least as wide as the strip, so weighted tabs can fill it.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			// Checked here because notifyDataSetChanged reads the adapter's count without a null
			// check.
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Each call adds another listener, and earlier ones stay registered on their pagers.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTabStyles();
			}
		});
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/** 按适配器的页标题重建标题栏 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		if (pager == null) {
			return;
		}
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp on each side, for example 24 px at density 2.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// When expanding, width 0 and weight 1 give every tab an equal share of the row.
			// Otherwise each tab is as wide as its title plus padding, and the row can scroll.
			LinearLayout.LayoutParams lp = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == currentPosition ? Color.rgb(0xFF, 0x66, 0x00) : Color.DKGRAY);
		}
	}

	/** 第position页的标题 */
	public View getTabAt(int position) {
		// Returns null for a position outside 0..getTabCount()-1.
		return tabsContainer.getChildAt(position);
	}

	public int getTabCount() {
		return tabsContainer.getChildCount();
	}
}
