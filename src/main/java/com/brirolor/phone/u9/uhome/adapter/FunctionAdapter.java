/*
 * Renders MenuItem entries from the inherited dataList as list rows, each with an optional icon
 * and a text label. Rows are inflated once and reused through the ViewHolder stored in each view's
 * tag. Every bind sets both the icon's image and its visibility.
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
import com.brirolor.phone.u9.uhome.entity.MenuItem;

import java.util.List;

@SuppressLint("NewApi")
public class FunctionAdapter extends BaseContentAdapter<MenuItem> {
	public FunctionAdapter(Context context, List<MenuItem> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.function_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		MenuItem menuItem = dataList.get(position);
		// An icon id of -1 means no icon. The image view is then made INVISIBLE, which keeps its
		// space so the label sits in the same place as in rows that have icons.
		if (menuItem.getIconId() != -1) {
			holder.iv_sm_function_item.setImageResource(menuItem.getIconId());
			// Restoring VISIBLE matters for recycled rows that an earlier bind hid.
			holder.iv_sm_function_item.setVisibility(View.VISIBLE);
		} else {
			holder.iv_sm_function_item.setVisibility(View.INVISIBLE);
		}
		holder.tv_sm_function_item.setText(menuItem.getText());
		return convertView;
	}
	private class ViewHolder {

		/** 当前条目在ListView里面的索引 */
		private int curItmIndex;

		private TextView tv_sm_function_item;
		private ImageView iv_sm_function_item;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}
		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}


		public ViewHolder(View convertView) {
			tv_sm_function_item = (TextView) convertView
					.findViewById(R.id.tv_sm_function_item);
			iv_sm_function_item = (ImageView) convertView
					.findViewById(R.id.iv_sm_function_item);
		}
	}
}
