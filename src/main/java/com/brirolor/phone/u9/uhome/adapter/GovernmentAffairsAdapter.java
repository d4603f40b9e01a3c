/*
 * Lists GaInfo entries as rows with a bracketed type label and a title, and each can be tapped to
 * open a fragment in the hosting MainActivity. Tapping the type opens
 * GovernmentInformationTypeFragment with the entry's type id under zxtypeID and AR_Name as the
 * title. Tapping the title opens InformationDetailsFragment with the int id under zxid. The
 * inherited mContext must be a MainActivity, or the cast throws ClassCastException on the first
 * bind.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationTypeFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.InformationDetailsFragment;

import java.util.List;

public class GovernmentAffairsAdapter extends BaseContentAdapter<GaInfo> {
	public GovernmentAffairsAdapter(Context context, List<GaInfo> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.government_affairs_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		final GaInfo gai = dataList.get(position);
		final MainActivity mainActivity = (MainActivity) mContext;
		// For a null entry nothing is set, so a recycled row keeps the texts and listeners of the
		// entry it showed before.
		if (gai != null) {
			holder.tv_type.setText("【" + gai.getG_zxtypename() + "】");
			holder.tv_body.setText(gai.getG_zxtitle());
			// The listeners capture the final gai of this bind and are replaced on every rebind,
			// so a tap always refers to the entry currently shown.
			holder.tv_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("zxtypeID", gai.getG_zxtypeid());
					mainActivity.showFragment(
							new GovernmentInformationTypeFragment(mainActivity),
							2, 2,
							gai.getAR_Name(), bundle);
				}
			});
			holder.tv_body.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("zxid", gai.getG_zxid());
					mainActivity.showFragment(
							new InformationDetailsFragment(mainActivity),
							2, 2,
							getResString(R.string.information_details), bundle);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {

		/** 当前条目在ListView里面的索引 */
		private int curItmIndex;

		private TextView tv_type;
		private TextView tv_body;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			tv_body = (TextView) convertView.findViewById(R.id.tv_body);
		}
	}
}
