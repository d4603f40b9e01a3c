/*
 * Binds group-buying entries from a list to rows of R.layout.group_buying_item, reusing inflated
 * rows through a ViewHolder stored in each row's tag. getView fills the row from the entry at its
 * position: the picture through the universal ImageLoader, the recommend badge, both prices with a
 * currency suffix, a discount rounded to one decimal, a points line chosen from three cases, and a
 * participant count. The inner handler refreshes the whole list when it receives a message whose
 * what is MSG (10). The adapter reads the caller's list directly, so changes to that list appear
 * after such a refresh.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.widget.ScrollTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 团购列表适配器
 */
public class TuanGouListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount and getItem read it on each call, so the owner must
	 * call notifyDataSetChanged after changing it.
	 */
	private List<TuangouInfo> g_GBInfos;
	private Home home;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs the adapter.
	 */
	private mHander mHander = new mHander();

	public static final int MSG = 10;

	public TuanGouListAdapter(Home home, List<TuangouInfo> groupListInfos) {
		this.home = home;
		this.g_GBInfos = groupListInfos;
	}

	class ViewHolder {
		ImageView iv_pic;
		ImageView iv_tuijian;
		ScrollTextView txt_title;
		TextView txt_tuangou_desc;
		TextView txt_now_price;
		TextView txt_before_price;
		TextView txt_people_count;
		TextView discount;
		TextView txtbeizhu;

		/**
		 * Position this row was last bound to, set on every getView call; the synchronized
		 * accessors make a write from one thread visible to a read from another.
		 */
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			iv_tuijian = (ImageView) convertView.findViewById(R.id.iv_tuijian);
			txt_title = (ScrollTextView) convertView
					.findViewById(R.id.txt_title);
			txt_tuangou_desc = (TextView) convertView
					.findViewById(R.id.txt_tuangou_desc);
			txt_now_price = (TextView) convertView
					.findViewById(R.id.txt_now_price);
			txt_before_price = (TextView) convertView
					.findViewById(R.id.txt_before_price);
			txt_people_count = (TextView) convertView
					.findViewById(R.id.txt_people_count);
			discount = (TextView) convertView.findViewById(R.id.discount);
			txtbeizhu = (TextView) convertView.findViewById(R.id.txtbeizhu);
		}
	}

	public class mHander extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 10:
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return g_GBInfos.size();
	}

	@Override
	public TuangouInfo getItem(int position) {
		return g_GBInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = home.inflate(R.layout.group_buying_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setCurItmIndex(position);

		final TuangouInfo g_GBInfo = g_GBInfos.get(position);
		// 下载团购图片
		// Every bind loads the entry's picture, so a recycled row never keeps another entry's image.
		ImageLoader.getInstance().displayImage(
				g_GBInfo.getGBInfoTitlePic(), holder.iv_pic,
				home.mImageLoadingListenerImpl);
		// Only entries with no stored bitmap store one; once setPicBitmap stores a non-null value,
		// this block is skipped for that entry.
		if (g_GBInfo.getPicBitmap() == null) {
			holder.iv_pic.setAdjustViewBounds(true);
			g_GBInfo.setPicBitmap(holder.iv_pic.getDrawingCache());
			holder.iv_pic.setAdjustViewBounds(false);
		}

		// Both branches set the visibility, so a recycled row never keeps the badge from an
		// earlier entry.
		if (g_GBInfo.isGBInfoIsTop()) {// 判断是否显示推荐图标
			holder.iv_tuijian.setVisibility(View.VISIBLE);
		} else {
			holder.iv_tuijian.setVisibility(View.GONE);
		}

		holder.txt_tuangou_desc.setText(g_GBInfo.getGBInfoTitleInfo());
		holder.txt_title.setText(g_GBInfo.getGBInfoTitle());
		holder.txt_now_price.setText(g_GBInfo.getGBInfoDPAfter()
			+ home.getResources().getString(R.string.yuan));
		holder.txt_before_price.setText(g_GBInfo.getGBInfoPrice()
			+ home.getResources().getString(R.string.yuan));
		// The discount is multiplied by 10 and rounded half-up to one decimal: 0.873 gives 8.73,
		// which becomes 8.7 and is shown as 8.7 followed by the zhe string.
		float tempDiscount = g_GBInfo.getGBInfoDiscount() * 10;
		BigDecimal m = new BigDecimal(tempDiscount);
		float discountRatio = m.setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		holder.discount.setText(discountRatio
				+ home.getResources().getString(R.string.zhe));
		// Three exclusive cases: exchange text when isHaveGZ, otherwise gift-points text when
		// isHaveGZ2, otherwise a fixed string. The fields parsed here must hold numbers, or
		// Float.parseFloat throws NumberFormatException.
		if (g_GBInfo.isHaveGZ()) {
			DecimalFormat df = new DecimalFormat("##0.00");// 保留两位小数的格式
			// A CanUseMoney of "5" becomes "5.00", and a CanUseNum of "120.0" is truncated to 120
			// by the int cast below.
			String money = df.format(Float.parseFloat(g_GBInfo.getCanUseMoney()));// 格式化现金
			holder.txtbeizhu.setText(home.getString(R.string.ji_fen_dui_huan)
					+ "  "
					+ (int)Float.parseFloat(g_GBInfo.getCanUseNum())
					+ home.getString(R.string.ji_fen) + "+"
					+ money + home.getString(R.string.yuan));
		} else if (g_GBInfo.isHaveGZ2()) {
			holder.txtbeizhu.setText("送: "
					+ (int)Float.parseFloat(g_GBInfo.getCanUseNum2())
					+ home.getString(R.string.ji_fen));
		} else {
			holder.txtbeizhu.setText(R.string.zan_wu_ji_fen_huo_dong);
		}
		int people = g_GBInfo.getPeople();
		// A zero or negative count blanks the text, so a recycled row does not keep the previous
		// entry's count.
		if (people > 0) {
			holder.txt_people_count
			.setText(g_GBInfo.getPeople()
					+ home.getResources()
					.getString(R.string.ren));
		} else {
			holder.txt_people_count
			.setText("");
		}

		return convertView;
	}

}
