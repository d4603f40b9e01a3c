/*
 * Fills grid cells from GridAdapterModel entries, each cell showing a drawable resource chosen by
 * its pic id, plus a name. Cell layouts are inflated only when no recycled view is supplied, and
 * the ViewHolder is stored in the view tag for reuse.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;

import java.util.List;

public class HomeGridAdapter extends BaseContentAdapter<GridAdapterModel> {
	public HomeGridAdapter(Context context, List<GridAdapterModel> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		// getPic_id must return a valid drawable resource id. setImageResource resolves it on
		// every bind and replaces the image a recycled cell showed before.
		holder.iv_home_grid.setImageResource(dataList.get(position)
				.getPic_id());
		holder.tv_home_grid.setText(dataList.get(position).getName());
		return convertView;
	}

	private class ViewHolder {

		/** 当前条目在ListView里面的索引 */
		private int curItmIndex;

		private ImageView iv_home_grid;
		private TextView tv_home_grid;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}

		/**
		 * The holder's fields come from the img_home and text_home ids of the inflated layout.
		 */
		public ViewHolder(View convertView) {
			iv_home_grid = (ImageView) convertView
					.findViewById(R.id.img_home);
			tv_home_grid = (TextView) convertView
					.findViewById(R.id.text_home);
		}
	}
}
