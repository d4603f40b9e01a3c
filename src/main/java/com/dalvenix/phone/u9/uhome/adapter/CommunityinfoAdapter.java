/*
 * Shows a list of InformationCenter items, one item_communityinfo_list row each, inflated through
 * Home. Each new row gets a ViewHolder stored as its tag, so a recycled row skips the findViewById
 * lookups and only has its two texts reset.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

/**
 * 资讯列表的Adapter: one row per information item, its caption and its creation time. Keeps the
 * caller's list, so a change to it shows after notifyDataSetChanged.
 */
public class CommunityinfoAdapter extends BaseAdapter {
	private Home home;
	private List<InformationCenter> infos;

	public CommunityinfoAdapter(Home home, List<InformationCenter> infos) {
		this.home = home;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem and getView
		// are not reached.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = home.inflate(R.layout.item_communityinfo_list);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Any row passed back here was made by this adapter, so its tag is a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		InformationCenter info = infos.get(position);
		// Both texts are set on every call so a reused row never shows the previous item's values.
		holder.txtCommunityinfoTitle.setText(info.getcC_Caption());
		holder.txtCommunityinfoTime.setText(info.getcC_CreateTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView txtCommunityinfoTitle, txtCommunityinfoTime;

		public ViewHolder(View convertView) {
			txtCommunityinfoTitle = (TextView) convertView.findViewById(R.id.txtCommunityinfoTitle);
			txtCommunityinfoTime = (TextView) convertView.findViewById(R.id.txtCommunityinfoTime);
		}
	}
}
