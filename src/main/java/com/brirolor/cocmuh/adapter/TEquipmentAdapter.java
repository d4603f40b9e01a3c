/*
 * Feeds a list of TEquipment entries to a list view, showing each entry's name in a row recycled
 * through a ViewHolder. A row is drawn blue as online when isAllOnline is set, or when the
 * UcsStatus found under the entry's talk name says online; otherwise it is grey.
 */
package com.brirolor.cocmuh.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.model.TEquipment;
import com.yzx.tcp.packet.UcsStatus;

import java.util.HashMap;
import java.util.List;

public class TEquipmentAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<TEquipment> mList;
	private HashMap<String, UcsStatus> mUserStatus;
	/**
	 * The list and the status map are kept by reference, not copied.
	 */
	public TEquipmentAdapter(LayoutInflater inflater,List<TEquipment> lists,HashMap<String, UcsStatus> userstatus, boolean isAllOnline){
		mLayoutInflater = inflater;
		mList = lists;
		mUserStatus = userstatus;
		this.isAllOnline = isAllOnline;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	/**
	 * When true, the status map is never consulted and every row is drawn as online.
	 */
	boolean isAllOnline = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null){
			convertView= mLayoutInflater.inflate(R.layout.item_guardd_layout, null);
			holder = new ViewHolder();
			holder.mTextName = (TextView)convertView.findViewById(R.id.item_guarddd_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		TEquipment object = mList.get(position);
		holder.mTextName.setText(object.getEQ_Name());

		if(isAllOnline){
			holder.mTextName.setTextColor(Color.parseColor("#2C93FD"));
			convertView.setClickable(false);
		}else {
			// An entry with no status in the map counts as offline.
			UcsStatus status = mUserStatus.get(object.getEQ_TalkName());
			if(status!=null && status.isOnline()){
				holder.mTextName.setTextColor(Color.parseColor("#2C93FD"));
				// Online rows stay non-clickable, while offline rows are made clickable, so the
				// row view takes the touch itself instead of passing it to the list.
				convertView.setClickable(false);
			}else{
				holder.mTextName.setTextColor(Color.parseColor("#A6A6A6"));
				convertView.setClickable(true);
			}
		}

		return convertView;
	}

	class ViewHolder{
		private TextView mTextName;

	}
}
