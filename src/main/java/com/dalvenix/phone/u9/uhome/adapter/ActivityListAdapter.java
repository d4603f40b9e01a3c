/*
 * Feeds a list of community activities to an AdapterView, one row per model from the list given at
 * construction. getView inflates the row layout through the Home screen only when no view is
 * offered for reuse. It keeps the row's three child views in a ViewHolder stored as the view's
 * tag, then fills in the title, the time and a state icon. The list is held by reference, so
 * changes to it show once the owner calls notifyDataSetChanged.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.CommunityActivityModel;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	private Home home;
	private List<CommunityActivityModel> models;

	public ActivityListAdapter(Home Home, List<CommunityActivityModel> data) {
		this.home = Home;
		this.models = data;

	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return models.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The position doubles as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return paramInt;
	}

	@Override
	public View getView(final int paramInt, View convertView,
			ViewGroup paramViewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.home.inflate(R.layout.activities_list_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records which position this holder was last bound to; it is reset on every bind of a
		// reused row.
		holder.setCurItmIndex(paramInt);
		CommunityActivityModel model = this.models.get(paramInt);
		holder.txt_title.setText(model.getAppMCTitle());
		holder.txt_time.setText(model.getAppMCMovementTime());
		boolean isPassed = model.isPass();
		// isPass picks the icon: true shows the completed drawable, false the in-progress one.
		// Both branches set it, so a reused row never keeps its old icon.
		if (isPassed) {
			holder.iv_state.setImageResource(R.drawable.wybx_completed);
		} else {
			holder.iv_state.setImageResource(R.drawable.activity_proceed);
		}
		return convertView;

	}

	class ViewHolder {

		private int curItmIndex;
		private TextView txt_title, txt_time;
		private ImageView iv_state;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			this.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			this.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			this.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
		}
	}
}
