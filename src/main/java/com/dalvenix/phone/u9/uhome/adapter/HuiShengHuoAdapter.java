/*
 * Lists group-buy entries from Gb_Count, each row showing a title and the count value. A
 * ViewHolder cached in the row's tag lets recycled rows skip the view lookups.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Gb_Count;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

public class HuiShengHuoAdapter extends BaseAdapter {
	private Home home;
	private List<Gb_Count> gb_Counts;
	private LayoutInflater inflater;

	public HuiShengHuoAdapter(Home h1, List<Gb_Count> links) {
		home = h1;
		gb_Counts = links;
		inflater = LayoutInflater.from(home);
	}

	@Override
	public int getCount() {
		return gb_Counts.size();
	}

	@Override
	public Gb_Count getItem(int position) {
		return gb_Counts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched, while recycled rows bring their holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.huishenghuo_item, null);
			holder.txtTuanGou = (TextView) convertView.findViewById(R.id.txtTuanGou);
			holder.txtcount = (TextView) convertView.findViewById(R.id.txtcount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Gb_Count infolink = gb_Counts.get(position);
		String titel = infolink.getGBInfoTitle();
		// A null title shows the "无标题" placeholder instead of blank text.
		if (null == titel) {
			titel = "无标题";
		}
		holder.txtTuanGou.setText(titel);
		holder.txtcount.setText(infolink.getGBConut());

		return convertView;
	}

	class ViewHolder {
		TextView txtTuanGou;
		TextView txtcount;
	}

}
