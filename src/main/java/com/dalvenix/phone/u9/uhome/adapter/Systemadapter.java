/*
 * Supplies a fixed three-entry settings menu, pairing each name string with the icon at the same
 * index.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;

public class Systemadapter extends BaseAdapter {

	/**
	 * Resolved once when the class is initialized, through Home.instance, which must already be
	 * set at that moment or class initialization fails; the names keep the language active at that
	 * time.
	 */
	private final static String[] names = { Home.instance.getResources().getString(R.string.xi_tong_sheng_ji),
			Home.instance.getResources().getString(R.string.yu_ming_she_zhi), Home.instance.getResources().getString(R.string.qing_shu_huan_cun) };

	/**
	 * Must keep the same length and order as names, since getView indexes both with the same
	 * position.
	 */
	private final static int[] icons = { R.drawable.system_update, R.drawable.domain_setting, R.drawable.qchc

	};

	private LayoutInflater inflater;

	public Systemadapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, as there is no separate item object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView.
		View v = inflater.inflate(R.layout.system_item, null);
		// 获取布局中的控件
		ImageView iv_main_icon = (ImageView) v.findViewById(R.id.img_sys);
		TextView tv_main_name = (TextView) v.findViewById(R.id.text_sys);
		// 给控件设置显示值
		iv_main_icon.setImageResource(icons[position]);
		tv_main_name.setText(names[position]);
		return v;
	}

}
