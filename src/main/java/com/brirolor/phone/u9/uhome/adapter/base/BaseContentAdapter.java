/*
 * Base for list adapters: it holds the context, an inflater and the data list, and answers count,
 * item and id from that list. getView is forwarded to the subclass's getConvertView, so subclasses
 * only build rows.
 */
package com.brirolor.phone.u9.uhome.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类只需实现getConvertView
 */
public abstract class BaseContentAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> dataList;

	public BaseContentAdapter(Context context, List<T> dataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	public abstract View getConvertView(int position, View convertView, ViewGroup parent);

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
		// Replacing the list alone would not refresh the view; notifyDataSetChanged makes the list
		// redraw from the new data.
		notifyDataSetChanged();
	}

	public String getResString(int id) {
		return mContext.getResources().getString(id);
	}
}
