package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

/**
 * Grid of local drawable icons with names, for the activity and property tiles.
 */
public class ActivityInfoGridAdapter extends BaseAdapter {
	private Home home;
	private List<GridAdapterModel> mModels;

	public ActivityInfoGridAdapter(Home home, List<GridAdapterModel> models) {
		this.home = home;
		this.mModels = models;
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = home.inflate(R.layout.zhi_neng_jia_ju_item);
			holder.iv_main_icon = (ImageView) convertView
					.findViewById(R.id.igvGridImage);
			holder.tv_main_name = (TextView) convertView
					.findViewById(R.id.tvGridText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_main_icon.setImageResource(mModels.get(position).getPic_id());
		holder.tv_main_name.setText(mModels.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_main_icon;
		private TextView tv_main_name;
	}
}
