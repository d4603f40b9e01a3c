/*
 * Fills a menu list whose first row is a household header and whose later rows each show a menu
 * entry's name and phone number. getConvertView picks the layout and holder type from the
 * position. Row 0 takes its text, picture and VIP badge from the static Configs.houseInfo and
 * Configs.weather, and every other row reads dataList at its own position. Each row keeps its
 * holder in the view tag, and the tag's class decides whether a recycled view can serve that
 * position.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MainMenuItem;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;

import java.util.List;

@SuppressLint("NewApi")
public class MainMenuAdapter extends BaseContentAdapter<MainMenuItem> {

	public MainMenuAdapter(Context context, List<MainMenuItem> dataList) {
		super(context, dataList);
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the adapter.
	 */
	private mHandler mHandler = new mHandler();

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		// Row 0 is always the header and its dataList entry is never read, so the menu entries
		// shown start at index 1.
		if (position == 0) {
			ViewHolderTwo holder;
			// A recycled view may come from a menu row, so the instanceof check on its tag
			// inflates a fresh header in that case instead of failing the cast.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolderTwo)) {
				convertView = mInflater.inflate(R.layout.main_menu_header, null);
				holder = new ViewHolderTwo(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTwo) convertView.getTag();
			}
			holder.setCurItmIndex(position);
			// With no house info loaded, the header stays as inflated or as last bound, and that
			// includes the weather line, which is only written inside this branch.
			if (Configs.houseInfo != null) {
				holder.tv_user_name.setText(Configs.houseInfo.getHouseName());
				holder.tv_user_address.setText(Configs.houseInfo.getHouseAddress());
				// Both branches set visibility because a reused header keeps the badge state of
				// its previous bind. Only the value 1 shows the badge.
				if (Configs.houseInfo.getHouseIsVip() == 1) {
					holder.iv_user_grade_image.setVisibility(View.VISIBLE);
				} else
					holder.iv_user_grade_image.setVisibility(View.GONE);
				final MainActivity mContext = (MainActivity) this.mContext;
				holder.tv_user_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
					}
				});
				holder.iv_user_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
					}
				});
				BaseApplication.getInstance().mImageLoader.displayImage(Configs.houseInfo.getHousePicPath(),
						holder.iv_user_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
				if (Configs.weather != null) {
					// For example, city Foo, status Sunny, min 3 and max 12 give 【Foo】 Sunny
					// 3℃~12℃.
					holder.tv_weather.setText("【" + Configs.weather.getCityName() + "】 " + Configs.weather.getStatus()
							+ " " + Configs.weather.getMinTemperatur() + "℃~" + Configs.weather.getMaxTemperatur()
							+ "℃");
				}
			}
		} else {
			ViewHolder holder;
			// This is the same tag-type check as in the header branch, so a recycled header is
			// never rebound as a menu row.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(R.layout.main_menu_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.setCurItmIndex(position);
			MainMenuItem mainMenuItem = dataList.get(position);
			holder.tv_menu_name.setText(mainMenuItem.getMminame());
			holder.tv_menu_phone.setText(mainMenuItem.getMmiphone());
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_menu_name;
		private TextView tv_menu_phone;
		/**
		 * Holds the position this row was last bound to. It is set on every bind, and access to it
		 * is synchronized.
		 */
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
			tv_menu_phone = (TextView) convertView.findViewById(R.id.tv_menu_phone);
		}
	}

	private class ViewHolderTwo {
		private TextView tv_weather;
		private TextView tv_user_name;
		private TextView tv_user_address;
		private ImageView iv_user_image;
		private ImageView iv_user_grade_image;
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolderTwo(View convertView) {
			tv_weather = (TextView) convertView.findViewById(R.id.tv_weather);
			tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			tv_user_address = (TextView) convertView.findViewById(R.id.tv_user_address);
			iv_user_image = (ImageView) convertView.findViewById(R.id.iv_user_image);
			iv_user_grade_image = (ImageView) convertView.findViewById(R.id.iv_user_grade_image);
		}
	}

	private class mHandler extends Handler {
		private static final int MSG_LOADIMG = 1;

		@Override
		public void handleMessage(Message msg) {
			// Only MSG_LOADIMG is handled, and msg.obj must be the target ImageView. The bitmap is
			// rounded using the adapter's context and is whatever the shared listener loaded last,
			// not an image carried in the message.
			switch (msg.what) {
			case MSG_LOADIMG:
				ImageView iv_user_image = (ImageView) msg.obj;
				iv_user_image.setImageBitmap(BitmapUtils.toRoundBitmap(mContext, BaseApplication.getInstance().mImageLoadingListenerImpl.getLoadedImage()));
				break;
			}
		}
	}
}
