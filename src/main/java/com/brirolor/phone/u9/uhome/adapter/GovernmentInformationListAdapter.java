/*
 * Binds GaInfo entries from the inherited dataList to rows that hold a type label wrapped in 【】
 * and a title text. A tap on the type label asks MainActivity.showFragment for a
 * GovernmentInformationTypeFragment, passing the type id under zxtypeID and using AR_Name as the
 * title. A tap on the title shows an InformationDetailsFragment with the numeric id under zxid and
 * the information_details string as the title.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class GovernmentInformationListAdapter extends
		BaseContentAdapter<GaInfo> {

	public GovernmentInformationListAdapter(Context context, List<GaInfo> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.government_information_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		final GaInfo gai = dataList.get(position);
		// The cast requires the adapter to be built with a MainActivity context; any other context
		// throws ClassCastException here on the first row.
		final MainActivity mainActivity = (MainActivity) mContext;
		// A null entry leaves the row untouched, so a recycled view would still show, and respond
		// to taps as, its previous entry.
		if (gai != null) {
			holder.tv_type.setText("【" + gai.getG_zxtypename() + "】");
			holder.tv_body.setText(gai.getG_zxtitle());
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
			// Both listeners are set anew on each bind and close over this bind's gai, so taps
			// follow whichever entry the row currently holds.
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
