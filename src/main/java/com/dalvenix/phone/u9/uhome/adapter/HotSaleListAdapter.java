/*
 * Fills hot-sale list rows from SpecialGoods items with an image from the Home activity's image
 * loader, the name, the special price, the struck-through original price, the supplier, the
 * per-account limit, the total quantity and a running countdown in a TimeTextView. Rows are
 * recycled through a ViewHolder kept in the view's tag. The countdown's prefix, target and
 * background color depend on whether DateUtil.compare_date, given the device time and the item's
 * start date, returns true. When it does, the countdown runs to the next midnight, and otherwise
 * it runs to the start date.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.DateUtil;
import com.dalvenix.phone.u9.uhome.widget.TimeTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HotSaleListAdapter extends BaseAdapter {
	private Home home;
	/**
	 * The constructor replaces this empty list with whatever it receives, possibly null, which
	 * getCount reports as zero rows.
	 */
	private List<SpecialGoods> hslist = new ArrayList<SpecialGoods>();

	public HotSaleListAdapter(Home home, List<SpecialGoods> list) {
		super();
		this.home = home;
		this.hslist = list;
	}

	@Override
	public int getCount() {
		return hslist == null ? 0 : hslist.size();
	}

	@Override
	public Object getItem(int position) {
		return hslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first bind of a row inflates the layout and caches its child views in a holder, and
		// later binds reuse that holder.
		if (convertView == null) {
			convertView = this.home.inflate(R.layout.hot_sale_item);

			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Records which position the holder now shows; the synchronized accessors let other
		// threads read a consistent value.
		viewHolder.setCurItmIndex(position);

		// Always shows two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		SpecialGoods item = this.hslist.get(position);
		// 图片显示
		try {
			// A failed image load is only printed, so the rest of the row is still filled.
			home.mImageLoader.displayImage(item.getMerchandiseImagePath(), viewHolder.th_goods_image,
					home.mImageLoadingListenerImpl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 显示特惠商品的特惠事件
		try {
			// A true result selects the "until end" label and red background, and false selects
			// the "until start" label and dark gray.
			if (DateUtil.compare_date(new Date(), item.getMerchandiseBPStartDate())) {
				viewHolder.tv_goods_detail_Time_type.setText("距结束还有");
				SimpleDateFormat patFrmt = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat tm_time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				// Formats with the time part, then parses with the date-only pattern.
				// parse(String) stops after the date, so the time is dropped. Example: 10:30 on a
				// day becomes 00:00 that day; adding one day gives a 13.5-hour countdown.
				// Until the server time has arrived the device time stands in for it.
				Date now = item.getDayTimeNow() != null ? item.getDayTimeNow() : new Date();
				Date date = patFrmt.parse(tm_time.format(now));
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Moves the midnight described above forward one day, which gives the countdown
				// target.
				cal.add(Calendar.DAY_OF_MONTH, +1);
				long[] subArr = DateUtil.getSubtract(cal.getTime(), now);
				viewHolder.tv_goods_detail_Time.setTimes(subArr);
				viewHolder.ll_tehuishijian.setBackgroundColor(home.getResources().getColor(R.color.red_jiu));
			} else {
				viewHolder.tv_goods_detail_Time_type.setText("距开始还有");
				// Counts from the device time to the item's start date.
				long[] subArr = DateUtil.getSubtract(item.getMerchandiseBPStartDate(), new Date());
				viewHolder.tv_goods_detail_Time.setTimes(subArr);
				viewHolder.ll_tehuishijian.setBackgroundColor(home.getResources().getColor(R.color.darkgray));
			}
		} catch (ParseException e) {
			// On a parse failure the label may already be changed while the timer keeps its
			// previous times.
			e.printStackTrace();
		}
		viewHolder.tv_Single_Buy_Num.setText("一个账号限购买" + item.getMerchandiseBPSingleBuyNum() + item.getMerchandiseUnit());
		viewHolder.tv_goods_allnum_val.setText(item.getMerchandiseBaoPinMaxBuyNum() + item.getMerchandiseUnit());
		// The timer is started once per view, and later binds of a recycled row only replace its
		// times through setTimes.
		if (!viewHolder.tv_goods_detail_Time.isRun()) {
			viewHolder.tv_goods_detail_Time.run();
		}
		viewHolder.th_goods_name.setText(item.getMerchandiseName());
		viewHolder.th_goods_thprice.setText(df.format(item.getMerchandiseBPPrice()) + "元/" + item.getMerchandiseUnit());
		// Uses the same two-decimal format and unit suffix as the special price, after the
		// original-price label string.
		viewHolder.th_goods_price.setText(this.home.getString(R.string.yuan_jia) + df.format(item.getMerchandiseOriginalPrice()) + "元/" + item.getMerchandiseUnit());
		// 加是为了显示中间带一道横线
		viewHolder.th_goods_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.th_privider.setText("商家:" + item.getMerchandiseProName());
		return convertView;
	}

	private class ViewHolder {
		private ImageView th_goods_image;// 商品图片
		private TextView th_goods_name;// 名称
		private TextView th_goods_thprice;// 特惠价
		private TextView th_goods_price;// 原价
		private TextView th_privider;// 供应商
		private TextView tv_Single_Buy_Num;
		private TextView tv_goods_allnum_val;
		private TextView tv_goods_detail_Time_type;// 特惠时间段时间状态前缀
		private TimeTextView tv_goods_detail_Time;// 剩余时间
		/**
		 * The position last bound to this holder, set on each getView.
		 */
		private int curItmIndex;
		private LinearLayout ll_tehuishijian;

		/**
		 * 获取当前view标识索引
		 */
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		/**
		 * 设置当前view标识索引
		 */
		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		/**
		 * Looks up each child view once, when the row is first inflated.
		 */
		public ViewHolder(View convertView) {
			th_goods_image = (ImageView) convertView.findViewById(R.id.th_goods_image);
			th_goods_name = (TextView) convertView.findViewById(R.id.th_goods_name);
			th_goods_thprice = (TextView) convertView.findViewById(R.id.th_goods_thprice);
			th_goods_price = (TextView) convertView.findViewById(R.id.th_goods_price);
			th_privider = (TextView) convertView.findViewById(R.id.th_privider);
			tv_goods_detail_Time_type = (TextView) convertView.findViewById(R.id.tv_goods_detail_Time_type);
			tv_goods_detail_Time = (TimeTextView) convertView.findViewById(R.id.tv_goods_detail_Time);
			// The per-account limit text goes to the view with id tv_goods_buynum.
			tv_Single_Buy_Num = (TextView) convertView.findViewById(R.id.tv_goods_buynum);
			tv_goods_allnum_val = (TextView) convertView.findViewById(R.id.tv_goods_allnum_val);
			ll_tehuishijian = (LinearLayout) convertView.findViewById(R.id.ll_tehuishijian);
		}
	}
}
