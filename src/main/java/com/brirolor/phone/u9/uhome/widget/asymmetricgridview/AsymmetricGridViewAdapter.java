/*
 * Adapter whose list rows are groups of items. arrange packs item indexes into rows from left to
 * right until the next item's column span would exceed the grid's column count, and getView builds
 * a horizontal LinearLayout per row from subclass views. Rows are recomputed in getCount and in
 * notifyDataSetChanged, so a column count set after the adapter is attached still takes effect.
 * Rows themselves are disabled; taps go through each child's click listener to
 * AsymmetricGridView.fireOnItemClick.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 不等宽宫格的适配器：把各项按列数排成行（一项按columnSpan占宽），列表的每一项是一行
 */
public abstract class AsymmetricGridViewAdapter<T extends DemoItem> extends BaseAdapter {
	protected final Context context;
	private final AsymmetricGridView listView;
	/**
	 * Held by reference; appendItems adds to this same list.
	 */
	private final List<T> items;
	/** 每行里各项的位置 */
	private final List<List<Integer>> rows = new ArrayList<List<Integer>>();

	public AsymmetricGridViewAdapter(Context context, AsymmetricGridView listView, List<T> items) {
		this.context = context;
		this.listView = listView;
		this.items = items;
		arrange();
	}

	public abstract View getActualView(int position, View convertView, ViewGroup parent);

	public T getItem(int position) {
		return items.get(position);
	}

	public void appendItems(List<T> newItems) {
		items.addAll(newItems);
		arrange();
		notifyDataSetChanged();
	}

	/**
	 * Spans are clamped to 1..columns. With 2 columns and spans 1, 2, 1, 1 the rows come out as
	 * [0], [1], [2,3], because item 1 doesn't fit beside item 0 and item 2 doesn't fit beside item
	 * 1.
	 */
	private void arrange() {
		rows.clear();
		int columns = Math.max(1, listView.getRequestedColumnCount());
		List<Integer> row = new ArrayList<Integer>();
		int used = 0;
		for (int i = 0; i < items.size(); i++) {
			int span = Math.min(columns, Math.max(1, items.get(i).getColumnSpan()));
			// The emptiness check means a row is never closed while empty, so every item lands in
			// some row.
			if (used + span > columns && !row.isEmpty()) {
				rows.add(row);
				row = new ArrayList<Integer>();
				used = 0;
			}
			row.add(i);
			used += span;
		}
		if (!row.isEmpty()) {
			rows.add(row);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		arrange();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 列数可能在设置适配器前后才定，每次按当前列数排
		arrange();
		return rows.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent) {
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Each unit of height is 80 dp, so an item with rowSpan 2 is 160 dp tall.
		int unit = Utils.dpToPx(context, 80);
		int spacing = listView.getRequestedHorizontalSpacing();
		for (final int position : rows.get(rowIndex)) {
			T item = items.get(position);
			// A fresh view is built every time; convertView is ignored and null is passed on.
			final View child = getActualView(position, null, rowLayout);
			// Width 0 with weight columnSpan splits the row by span ratio: spans 1 and 2 get one
			// third and two thirds, and a lone item fills the row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					unit * Math.max(1, item.getRowSpan()), Math.max(1, item.getColumnSpan()));
			lp.setMargins(spacing, spacing, spacing, spacing);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.fireOnItemClick(position, child);
				}
			});
			rowLayout.addView(child, lp);
		}
		return rowLayout;
	}
}
