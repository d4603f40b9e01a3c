/*
 * Dropdown adapter that shows each string of its list as one row of text. It relies on
 * BaseContentAdapter for the inflater and the data list.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;

import java.util.List;

/**
 * 下拉选项列表：每项一行文字
 */
public class WriteLetterOptionsAdapter extends BaseContentAdapter<String> {

	public WriteLetterOptionsAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row is reused and
		// just gets new text.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.write_letter_option_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_option)).setText(dataList.get(position));
		return convertView;
	}
}
