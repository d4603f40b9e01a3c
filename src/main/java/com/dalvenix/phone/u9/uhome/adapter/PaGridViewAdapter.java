/*
 * Fills a grid of package goods, each cell showing an image, name, price with two decimals and
 * unit, plus a selection mark chosen by the item's primary flag. The mark's image and tag both
 * encode that flag: "1" gets the default selected image and tag 1, "0" gets no image and tag 0,
 * and anything else, null included, gets the selected image and tag 2. Images are requested from
 * home's IMAGE_CACHE on every bind.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.text.DecimalFormat;
import java.util.List;

public class PaGridViewAdapter extends BaseAdapter {
	private Home home;
	private List<SpecialGoods> specialGoodsList;
	private TextView tv_taocan_total;
	
	public PaGridViewAdapter(Home home, TextView tv_taocan_total,List<SpecialGoods> specialGoodsList) {
		super();
		this.home = home;
		this.specialGoodsList = specialGoodsList;
		this.tv_taocan_total =tv_taocan_total;
	}

	@Override
	public int getCount() {
		return specialGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return specialGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A recycled cell reuses its tagged Holder, so the mark, image and texts are all rebound
		// below.
		if(convertView == null){
			convertView = home.inflate(R.layout.pa_item);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		// The index is written on every bind; nothing in this adapter reads it back.
		mHolder.setCurItmIndex(position);
		SpecialGoods specialGoods = specialGoodsList.get(position);
		// Formats 8.5 as 8.50 and 3 as 3.00.
		DecimalFormat df = new DecimalFormat("0.00");
		// Calling equals on the literal means a null flag does not throw and falls through to the
		// last branch.
		if("1".equals(specialGoods.getMerchandiseTCMIsPrimary())){
			mHolder.pa_g_selectimg.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),
					R.drawable.rqzh_selected_default));
			mHolder.pa_g_selectimg.setTag(Integer.valueOf(1));
		}else if("0".equals(specialGoods.getMerchandiseTCMIsPrimary())){
			// Clearing the bitmap matters for recycled cells, which would otherwise keep the
			// previous item's mark.
			mHolder.pa_g_selectimg.setImageBitmap(null);
			mHolder.pa_g_selectimg.setTag(Integer.valueOf(0));
		}else{
			mHolder.pa_g_selectimg.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),
					R.drawable.rqzh_selected));
			mHolder.pa_g_selectimg.setTag(Integer.valueOf(2));
		}	
		
		// The path and the target view go to the cache on each bind, so a recycled cell is pointed
		// at the current item's image.
		home.IMAGE_CACHE.get(specialGoods.getMerchandiseImagePath(),mHolder.pa_g_img);
		mHolder.pa_g_name.setText(new StringBuilder().append(specialGoods.getMerchandiseName()).toString());
		mHolder.pa_g_price.setText(df.format(specialGoods.getMerchandiseTCMPrice()));
		mHolder.pa_g_unit.setText("元/"+specialGoods.getMerchandiseUnit());
		return convertView;
	}

	/**
	 * Caches a cell's views once per inflated view for reuse across binds.
	 */
	private class Holder {
		private int curItmIndex;
		private TextView pa_g_name, pa_g_price, pa_g_unit;
		private ImageView pa_g_img, pa_g_selectimg;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public Holder(View convertView) {
			pa_g_name = (TextView) convertView.findViewById(R.id.pa_g_name);
			pa_g_price = (TextView) convertView.findViewById(R.id.pa_g_price);
			pa_g_unit = (TextView) convertView.findViewById(R.id.pa_g_unit);
			pa_g_img = (ImageView) convertView.findViewById(R.id.pa_g_img);
			pa_g_selectimg = (ImageView) convertView.findViewById(R.id.pa_g_selectimg);
		}
	}
}
