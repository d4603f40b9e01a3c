/*
 * Lists AreaInfo entries as rows of account_choice_item, each showing the area name in txt_choice.
 * The caller fills it through setList and then calls notifyDataSetChanged itself, since setList
 * does not.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市的列表适配器（社区选择）
 */
public class CommunityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AreaInfo> mList = new ArrayList<AreaInfo>();

	public CommunityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list, so later changes to it show after notifyDataSetChanged.
	 */
	public void setList(List<AreaInfo> list) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mList = list == null ? new ArrayList<AreaInfo>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AreaInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent for its layout params but not attached; the list view
			// attaches the returned row itself.
			convertView = inflater.inflate(R.layout.account_choice_item, parent, false);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_choice);
		txt.setText(mList.get(position).getAreaName());
		return convertView;
	}
}
