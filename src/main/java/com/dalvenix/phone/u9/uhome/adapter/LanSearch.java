/*
 * Lists SearchLanInfo entries in lan_item rows, each showing the entry's UID and IP text.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.SearchLanInfo;

import java.util.List;

public class LanSearch extends BaseAdapter {
	private Context mContext;
	private List<SearchLanInfo> LanInfo;
	public LanSearch(Context context, List<SearchLanInfo> LanInfo) {
		mContext = context;
		this.LanInfo = LanInfo;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return LanInfo == null ? 0 : LanInfo.size();
	}
	@Override
	public Object getItem(int position) {
		return LanInfo.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Inflates only when no recycled row is given. Since no holder is kept, the child views
		// are looked up again on each bind.
		if(convertView == null){
			view = View.inflate(mContext, R.layout.lan_item, null);
		}else{
			view = convertView;
		}
		TextView txtUID = (TextView) view.findViewById(R.id.txtUID);
		TextView txtIP = (TextView) view.findViewById(R.id.txtIP);
		txtUID.setText(LanInfo.get(position).getUID());
		txtIP.setText(LanInfo.get(position).getIP());
		return view;
	}

}
