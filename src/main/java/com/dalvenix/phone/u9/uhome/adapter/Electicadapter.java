/*
 * Shows devices as rows of an icon plus a name label whose background colour reflects the device
 * state. getView maps each device type code to a pair of drawables. For most codes it picks the on
 * or off drawable by whether getStatus is above zero. The constructor keeps the list it is given
 * by reference, so edits to it appear after notifyDataSetChanged.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Sondev;

import java.util.List;

/**
 * 主控界面控制模块
 * 
 */
public class Electicadapter extends BaseAdapter {
	/**
	 * Child views of the row being bound; each getView call overwrites them, so they are valid
	 * only during that call.
	 */
	private TextView tv_electic_name;
	private ImageView iv_electic;

	private Context context;

	private List<Sondev> mlist;

	public Electicadapter(Context c, List<Sondev> list) {
		context = c;
		mlist = list;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int index) {
		return mlist.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view;

		// A row is inflated only when none is offered for reuse; reused rows have their children
		// looked up again below.
		if (convertView == null) {

			view = View.inflate(context, R.layout.control_electic_item, null);

		} else {
			view = convertView;
		}
		iv_electic = (ImageView) view.findViewById(R.id.iv_electic);
		tv_electic_name = (TextView) view.findViewById(R.id.tv_electic_name);

		Sondev info = (Sondev) mlist.get(index);
		for (int i = 0; i < mlist.size(); i++) {
			System.out.println(mlist.get(i).getOp_deviceType());

		}
		// A null entry returns the view unchanged, with no text or images set.
		if (info != null) {
			// Codes 0, 6 to 10, 18, 21, 22 and 23 depend on status: above zero gives the on icon
			// and a light_green label, zero or below gives the off icon and an orange label.
			// Example: type 6 with status 0 shows dian_deng_off on orange.
			switch (info.getOp_deviceType()) {
			case 0:// 中控

				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.zhu_kong_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);

				} else {
					iv_electic.setBackgroundResource(R.drawable.zhu_kong_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			// Codes 1 to 5 ignore status and always show their icon on a light_green label.
			case 1:// 空调
				iv_electic.setBackgroundResource(R.drawable.kong_tiao_on);
				tv_electic_name.setBackgroundResource(R.drawable.light_green);
				break;
			case 2:// 电视
				iv_electic.setBackgroundResource(R.drawable.dian_shi_on);
				tv_electic_name.setBackgroundResource(R.drawable.light_green);
				break;
			case 3:// 机顶盒
				iv_electic.setBackgroundResource(R.drawable.topbox_1_small_icon);
				tv_electic_name.setBackgroundResource(R.drawable.light_green);
				break;
			case 4:// DVD
				iv_electic.setBackgroundResource(R.drawable.dvd_1_small_icon);
				tv_electic_name.setBackgroundResource(R.drawable.light_green);
				break;
			case 5:// 自定义
				iv_electic.setBackgroundResource(R.drawable.custom_1_small_icon);
				tv_electic_name.setBackgroundResource(R.drawable.light_green);
				break;
			case 6:// 电灯
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.dian_deng_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.dian_deng_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			case 7:// 吊灯
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.diao_deng_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.diao_deng_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			// Code 8 shares the kong_tiao drawables with code 1, but switches between on and off
			// by status.
			case 8:// 空调
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.kong_tiao_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.kong_tiao_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			case 9:// 插座
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.cha_zuo_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.cha_zuo_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;

			case 10:// 窗帘

				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.chuan_lian_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.chuan_lian_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;

			// Code 18 uses the dian_shi drawables of code 2 with on and off by status, and code 21
			// repeats code 6's dian_deng pair.
			case 18:// 电视
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.dian_shi_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.dian_shi_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			case 21:// 灯
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.dian_deng_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.dian_deng_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			case 22:// LED
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.led_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.led_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			case 23:// 其他
				if (info.getStatus() > 0) {
					iv_electic.setBackgroundResource(R.drawable.qita_on);
					tv_electic_name
							.setBackgroundResource(R.drawable.light_green);
				} else {
					iv_electic.setBackgroundResource(R.drawable.qita_off);
					tv_electic_name.setBackgroundResource(R.drawable.orange);
				}
				break;
			// A type code not listed sets no background, so a reused row keeps the icon and label
			// colour it last showed while its text changes.
			default:
				break;
			}
			// The name is set after the switch, so every non-null entry gets its label whatever
			// its type.
			tv_electic_name.setText(info.getDevName());

		}
		return view;
	}

}
