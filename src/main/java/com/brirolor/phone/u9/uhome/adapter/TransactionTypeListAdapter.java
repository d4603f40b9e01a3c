/*
 * Binds each type entry to a list row that shows a photo loaded from its photo path, its title and
 * a secondary text line. A null or empty secondary title is replaced with a fixed placeholder
 * string, so the body line is never blank.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GTypeInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

@SuppressLint("NewApi")
public class TransactionTypeListAdapter extends BaseContentAdapter<GTypeInfo> {

	public TransactionTypeListAdapter(Context context, List<GTypeInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.info_list_base_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setCurItmIndex(position);
		GTypeInfo gTypeInfo = dataList.get(position);
		
		String zxsectitle = gTypeInfo.getG_zxsectitle();
		// Null is checked before length, so a missing value does not throw. For example, null and
		// "" both become the placeholder, while "abc" is shown as it is.
		if ((zxsectitle == null) || (zxsectitle.length() == 0)) {
			zxsectitle = "无";
		}
		
		String url = gTypeInfo.getG_zxphotopath();
		// The image load goes through the application-wide loader and listener, the same pair the
		// other adapters here pass on each load.
		BaseApplication.getInstance().mImageLoader.displayImage(url, holder.iv_base_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		
		// The title has no fallback, so a null title simply shows as empty text.
		holder.tv_base_title.setText(gTypeInfo.getG_zxtitle());
		holder.tv_base_body.setText(zxsectitle);
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_base_image;
		private TextView tv_base_title;
		private TextView tv_base_body;
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_base_image = (ImageView) convertView.findViewById(R.id.iv_base_image);
			tv_base_title = (TextView) convertView.findViewById(R.id.tv_base_title);
			tv_base_body = (TextView) convertView.findViewById(R.id.tv_base_body);
		}
	}
}
