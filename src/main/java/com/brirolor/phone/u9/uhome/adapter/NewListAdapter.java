/*
 * Binds each news entry to a row that shows its title with a leading space and its add date at
 * second resolution, formatted by DateTools. A click listener is attached to the title on every
 * bind and captures that row's entry.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.util.DateTools;

import java.util.List;

public class NewListAdapter extends BaseContentAdapter<GaInfo> {

	public NewListAdapter(Context context, List<GaInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is final so that the anonymous listener below can capture it. Each bind makes
		// a new listener tied to the entry at the current position.
		final GaInfo gaInfo = dataList.get(position);
		holder.setCurItmIndex(position);
		// Both texts are set on every bind, overwriting whatever a recycled view last showed.
		holder.item_new_title.setText(" "+gaInfo.getG_zxtitle());
		holder.item_new_time.setText(DateTools.dateToString(gaInfo.getG_zxaddDate(), DateTools.Resolution.SECOND));
		holder.item_new_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				TextView tv = (TextView)paramView;
				String zxType = gaInfo.getG_zxid()+"";
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView item_new_title;
		private TextView item_new_time;
		private int curItmIndex;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		public ViewHolder(View convertView) {
			item_new_title = (TextView) convertView.findViewById(R.id.item_new_title);
			item_new_time = (TextView) convertView.findViewById(R.id.item_new_time);
		}
	}
}
