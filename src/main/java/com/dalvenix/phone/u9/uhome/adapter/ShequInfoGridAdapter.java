/*
 * Fills a grid of InformationType cells, each an item_shequinfo_grid view from Home with the
 * type's name and a picture loaded by Home's mImageLoader from getCT_ImgUrl. Cells are recycled
 * with a ViewHolder kept in the view's tag.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.InformationType;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

/**
 * 资讯分类宫格的Adapter: one cell per information type, its name and its picture. Keeps the
 * caller's list, so a change to it shows after notifyDataSetChanged.
 */
public class ShequInfoGridAdapter extends BaseAdapter {
	private Home home;
	private List<InformationType> types;

	public ShequInfoGridAdapter(Home home, List<InformationType> types) {
		this.home = home;
		this.types = types;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells; getItem and getView do not check for null themselves.
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = home.inflate(R.layout.item_shequinfo_grid);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InformationType type = types.get(position);
		// The name is reset each time because the cell may be a recycled one.
		holder.txt_shequinfo.setText(type.getCT_SortName());
		// The loader gets the image view in both branches, with null when there is no address, so
		// every bound cell, including a recycled one, is passed through it.
		if (type.getCT_ImgUrl() != null) {
			home.mImageLoader.displayImage(type.getCT_ImgUrl(), holder.img_shequinfo);
		} else {
			home.mImageLoader.displayImage(null, holder.img_shequinfo);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView img_shequinfo;
		private TextView txt_shequinfo;

		public ViewHolder(View convertView) {
			img_shequinfo = (ImageView) convertView.findViewById(R.id.img_shequinfo);
			txt_shequinfo = (TextView) convertView.findViewById(R.id.txt_shequinfo);
		}
	}
}
