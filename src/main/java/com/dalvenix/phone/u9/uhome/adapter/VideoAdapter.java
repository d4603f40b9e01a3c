/*
 * Shows Equipment entries in a grid, each cell a video_info_grid_item with the fixed iv_spjk icon
 * and the entry's getEquipmentTerminal text. Unlike adapters that leave refreshing to their
 * caller, setList calls notifyDataSetChanged itself, so one call replaces and redraws the grid.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频监控设备网格：每格一个图标和设备名称(EquipmentTerminal)。
 */
public class VideoAdapter extends BaseAdapter {
	private GridView mGv;
	private Home home;
	private List<Equipment> mList = new ArrayList<Equipment>();

	public VideoAdapter(GridView gv, Home home) {
		this.mGv = gv;
		this.home = home;
	}

	public void setList(List<Equipment> list) {
		// Keeps the caller's list, or an empty one for null, so getCount never sees null.
		this.mList = list == null ? new ArrayList<Equipment>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so layout_ attributes on the layout's root are not applied.
			convertView = View.inflate(home, R.layout.video_info_grid_item, null);
			holder = new ViewHolder();
			holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Same icon for every entry; only the name depends on the position.
		holder.iv_video.setImageResource(R.drawable.iv_spjk);
		holder.tv_video_name.setText(mList.get(position).getEquipmentTerminal());
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_video;
		private TextView tv_video_name;
	}
}
