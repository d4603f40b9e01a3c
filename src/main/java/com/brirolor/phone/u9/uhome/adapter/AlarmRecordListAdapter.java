/*
 * Binds AlarmRecord entries from the inherited dataList into list rows, reusing recycled row
 * views. A row layout is inflated only when no view is passed in, and its ViewHolder is stored in
 * the view's tag so later binds skip the findViewById lookups. Each bind loads the record's
 * picture through the application-wide image loader and fills in the room address, device name and
 * time text.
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
import com.brirolor.phone.u9.uhome.entity.AlarmRecord;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

@SuppressLint("NewApi")
public class AlarmRecordListAdapter extends BaseContentAdapter<AlarmRecord> {
	public AlarmRecordListAdapter(Context context, List<AlarmRecord> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is assumed to come from this method, so its tag holds a ViewHolder and
		// the cast succeeds.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.alarm_record_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		AlarmRecord record = dataList.get(position);
		// Only the first entry of the picture path array is loaded. With a null array the image
		// view is cleared on this bind.
		if (record.getLogPicturePath() != null) {
			// When the picture array is not null it must have at least one entry; an empty array
			// throws ArrayIndexOutOfBoundsException here.
			BaseApplication
					.getInstance()
					.mImageLoader
					.displayImage(
							record.getLogPicturePath()[0],
							holder.iv_alarm_record_img,
							BaseApplication.getInstance()
									.mImageLoadingListenerImpl);
		} else {
			// Without this, a reused row would keep the picture of the record it showed before.
			holder.iv_alarm_record_img.setImageDrawable(null);
		}
		holder.tv_alarm_record_name.setText(record.getLogRoomAddress());
		holder.tv_alarm_record_type.setText(record.getLogDevName());
		holder.tv_alarm_record_time.setText(record.getLogDateTime());
		return convertView;
	}

	private class ViewHolder {

		private ImageView iv_alarm_record_img;
		private TextView tv_alarm_record_name;
		private TextView tv_alarm_record_type;
		private TextView tv_alarm_record_time;

		/** 当前条目在ListView的位置索引 */
		private int curItmIndex;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_alarm_record_img = (ImageView) convertView
					.findViewById(R.id.iv_alarm_record_img);
			tv_alarm_record_name = (TextView) convertView
					.findViewById(R.id.tv_alarm_record_name);
			tv_alarm_record_type = (TextView) convertView
					.findViewById(R.id.tv_alarm_record_type);
			tv_alarm_record_time = (TextView) convertView
					.findViewById(R.id.tv_alarm_record_time);
		}
	}
}
