/*
 * Binds shopping cart entries to list rows from the car_list_itme_tc layout. Each row shows a name
 * cut to ten characters, a price with two decimals, a "yuan/unit" label, an image from the Home's
 * image loader and the count in an edit field. A ViewHolder kept in each row's tag caches the six
 * child views, so recycled rows skip the lookups. The list is held by reference, so changes the
 * caller makes appear on the next bind.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.ShoppingCart;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GoodsGridTCAdapter extends BaseAdapter
{
	private ArrayList<ShoppingCart> tclist;
	private Home home;
	
	public GoodsGridTCAdapter(Home home, ArrayList<ShoppingCart> tclist)
	{
		this.home = home;
		this.tclist = tclist;
	}
	@Override
	public int getCount()
	{
		// Unlike the goods adapters, this has no null check, so the list passed to the constructor
		// must not be null.
		return tclist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tclist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			// A row is inflated only when the list offers no recycled view to reuse.
			convertView = home.inflate(R.layout.car_list_itme_tc);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		ShoppingCart info = tclist.get(position);
		
		//套餐名称
		String goodsname = info.getShoppingCartMerName();
		// Names longer than ten characters keep their first ten and gain "..". For example,
		// "ABCDEFGHIJKL" (12 chars) becomes "ABCDEFGHIJ..". A name of ten or fewer is shown
		// unchanged.
		if(info.getShoppingCartMerName().length() > 10)
		{
			goodsname = info.getShoppingCartMerName().substring(0,10) + "..";
		}
		holder.tv_cart_goodname.setText(goodsname);
		//套餐价格
		DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		// The price goes through its string form into parseFloat and is then formatted with two
		// decimals, so 12.5 shows as "12.50". Text that is not a number, including "null", makes
		// parseFloat throw.
		String price = decimalFormat.format(Float.parseFloat(info.getShoppingCartMerPrice() + "")) + "";//format 返回的是字符串
		holder.tv_cart_price.setText(price);
		//描述
		holder.tv_cart_unit.setText(home.getResources().getString(R.string.yuan) + "/" 
				+ info.getShoppingCartMerUnit());

		//套餐图片
		try
		{
			home.mImageLoader.displayImage(info.getShoppingCartMerPicPath(), holder.iv_cart_image, home.mImageLoadingListenerImpl); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		//套餐的数量
		int pcount = (int)(info.getShoppingCartMerNum());
		holder.et_count.setText(pcount + "");
		return convertView;
	}

	/**
	 * Caches the row's child views, keyed by the ids in car_list_itme_tc.
	 */
	private class ViewHolder
	{
		private ImageView	iv_cart_image;
		private ImageView	iv_delete;
		private TextView	tv_cart_goodname;
		private TextView	tv_cart_price;
		private TextView	tv_cart_unit;
		private EditText	et_count;
		private int			curItmIndex;
		public synchronized int getCurItmIndex() {
			return this.curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		public ViewHolder(View view)
		{
			iv_cart_image = (ImageView) view.findViewById(R.id.iv_cart_image);
			iv_delete = (ImageView) view.findViewById(R.id.iv_detele);
			tv_cart_goodname = (TextView) view.findViewById(R.id.tv_cart_goodname);
			tv_cart_price = (TextView) view.findViewById(R.id.tv_cart_price);
			tv_cart_unit = (TextView) view.findViewById(R.id.tv_cart_unit);
			et_count = (EditText) view.findViewById(R.id.et_count);
		}
	}
}
