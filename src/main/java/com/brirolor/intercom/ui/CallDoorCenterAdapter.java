/*
 * Grid adapter that turns each RetInfo in the list into a fixed-size name tile. getView builds a
 * new LinearLayout wrapping a TextView for every position without reusing convertView. The tile
 * background depends only on the device type given to the constructor.
 */
package com.brirolor.intercom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.model.RetInfo;

import java.util.ArrayList;

/**
 * 监控门口机情景模式adapter
 */
public class CallDoorCenterAdapter extends BaseAdapter {

	private ArrayList<RetInfo> mLists;
	/**
	 * 设备类型，决定按钮背景
	 */
	private int devType;
	private Context context;
	
	public CallDoorCenterAdapter(Context context, int type,
			ArrayList<RetInfo> mLists) {
		this.context = context;
		this.devType = type;
		this.mLists = mLists;
	}

	@Override
	public int getCount() {
		// Counts the very list passed to the constructor, which is stored without a copy.
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RetInfo retInfo = mLists.get(position);
		
		TextView mTxtName = new TextView(context);		
		// The name is trimmed before display, so surrounding spaces in the received name do not
		// shift the centred text.
		mTxtName.setText(retInfo.getName().trim());
		mTxtName.setTextSize(16f);
		mTxtName.setTextColor(Color.WHITE);
		mTxtName.setPadding(10, 0, 10, 20);
		mTxtName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		// Types 1, 2 and 3 each pick one of three drawable styles; any other value leaves the tile
		// without a background resource.
		if (devType == 1) {
			mTxtName.setBackgroundResource(R.drawable.btn_gate_name_style);
		} else if (devType == 2) {
			mTxtName.setBackgroundResource(R.drawable.btn_manage_name_style);
		} else if (devType == 3) {
			mTxtName.setBackgroundResource(R.drawable.btn_user_name_style);
		}
		LinearLayout lp = new LinearLayout(context);
		// Tile size comes from dimension resources cast to whole pixels, so a dimension of 90.5 px
		// becomes 90.
		lp.addView(mTxtName, new LinearLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.dimen_90dp), (int)context.getResources().getDimension(R.dimen.dimen_105dp)));
		lp.setGravity(Gravity.CENTER);
		lp.setOrientation(LinearLayout.VERTICAL); 		
		return lp;
	}
}
