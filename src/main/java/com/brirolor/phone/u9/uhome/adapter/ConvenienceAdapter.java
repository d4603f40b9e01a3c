/*
 * Fills grid cells from the GfInfo entries in the inherited dataList. Each cell shows an image
 * loaded by URL through the application-wide image loader, plus a catalog name. A cell layout is
 * inflated only when convertView is missing, and its ViewHolder is kept in the view tag for reuse.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GfInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

public class ConvenienceAdapter extends BaseContentAdapter<GfInfo> {
	public ConvenienceAdapter(Context context, List<GfInfo> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.convenience_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		// dataList.get(position) is read twice in this method; both reads return the same entry as
		// long as the list does not change during the bind.
		BaseApplication
			.getInstance()
			.mImageLoader
			.displayImage(dataList.get(position).getG_zfsImageUrl(),
						holder.iv_convenience_grid,
					BaseApplication.getInstance()
					.mImageLoadingListenerImpl);
		holder.tv_convenience_grid.setText(dataList.get(position).getG_zfsCatalogName());
		return convertView;
	}
	/**
	 * Caches the image and text views of one cell so that rebinding needs no view lookups.
	 */
	private class ViewHolder {

		/** 当前条目在ListView里面的索引 */
		private int curItmIndex;

		private ImageView iv_convenience_grid;
		private TextView tv_convenience_grid;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}
		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}


		public ViewHolder(View convertView) {
			iv_convenience_grid = (ImageView) convertView
					.findViewById(R.id.iv_convenience_grid);
			tv_convenience_grid = (TextView) convertView
					.findViewById(R.id.tv_convenience_grid);
		}
	}
}
