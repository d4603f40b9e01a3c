/*
 * Fills a grid in which each cell shows an entry's logo, loaded through the application's shared
 * image loader, and the entry's name. It uses the same cell layout and holder shape as
 * ServiceWindowGridAdapter and differs only in the entity type and in which getters supply the
 * logo path and the name.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GxInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

public class VoiceGridAdapter extends BaseContentAdapter<GxInfo> {

	public VoiceGridAdapter(Context context, List<GxInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.convenience_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cells are recycled through the holder in the view tag, and every bind requests the
		// current entry's image and sets its name, so both views follow the new position.
		holder.setCurItmIndex(position);
		BaseApplication.getInstance().mImageLoader.displayImage(dataList.get(position).getG_xxlogopath(), holder.iv_convenience_grid, BaseApplication.getInstance().mImageLoadingListenerImpl);
		holder.tv_convenience_grid.setText(dataList.get(position).getG_xxname());
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_convenience_grid;
		private TextView tv_convenience_grid;
		private int curItmIndex;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}
		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		public ViewHolder(View convertView) {
			iv_convenience_grid = (ImageView) convertView.findViewById(R.id.iv_convenience_grid);
			tv_convenience_grid = (TextView) convertView.findViewById(R.id.tv_convenience_grid);
		}
	}
	
}
