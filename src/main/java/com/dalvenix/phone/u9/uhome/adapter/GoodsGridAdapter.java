/*
 * Binds a list of SpecialGoods to grid cells built from the shops_goods_item layout, each showing
 * the goods image, its name and a recommendation badge. The grid calls getView for each visible
 * position. A ViewHolder stored in the cell's tag caches the child views and records which
 * position the cell currently shows. Images are loaded through the Home's image loader. mHandler
 * offers a second path, which applies a bitmap sent in a message only if its target holder still
 * shows the same position.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.ArrayList;

public class GoodsGridAdapter extends BaseAdapter
{
	private Home home;
	private ArrayList<SpecialGoods> mlist;
	
	public GoodsGridAdapter(Home home, ArrayList<SpecialGoods> list)
	{
		this.home = home;
		this.mlist = list;
	}

	@Override
	public int getCount()
	{
		// A null list is treated as an empty grid instead of failing.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int index)
	{
		return mlist.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView == null)
		{
			// A cell is inflated only when the grid offers no recycled view. Recycled cells reuse
			// the holder kept in their tag, which avoids repeating the findViewById lookups.
			convertView = home.inflate(R.layout.shops_goods_item);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This is set on every bind because a recycled holder may have shown another position
		// before, and mHandler compares against it.
		viewHolder.setCurItmIndex(index);
		SpecialGoods goodInfo = mlist.get(index);
		if(goodInfo != null)
		{
			//设置商品的图片
			try
			{
				home.mImageLoader.displayImage(goodInfo.getMerchandiseImagePath(), viewHolder.iv_goods_image, home.mImageLoadingListenerImpl); 
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//是否显示推荐
			if(goodInfo.isMerchandiseIsRecomment())
			{
				viewHolder.iv_tuijian.setVisibility(View.VISIBLE);
			}
			else
			{
				// GONE has to be set explicitly, because a recycled cell may still show the badge
				// left by the previous goods.
				viewHolder.iv_tuijian.setVisibility(View.GONE);
			}
			viewHolder.tv_good_name.setText(goodInfo.getMerchandiseName());
		}
		return convertView;
	}

	/**
	 * This is the Message.what value that mHandler acts on. Any other value passes through the
	 * switch with no effect.
	 */
	protected static final int MSG = 10;
	
	// 消息处理
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GoodsGridAdapter.MSG:
				Bitmap bm = null;
				int index = msg.arg1;
				Parcelable p = msg.getData().getParcelable("bm");
				if (p != null) {
					bm = (Bitmap) p;
					ViewHolder imgIcn = (ViewHolder) msg.obj;
					// arg1 is the position the bitmap was loaded for. The bitmap is dropped if the
					// list has shrunk or the holder has been rebound since. For example, a holder
					// moved from position 3 to 12 ignores a late message whose arg1 is 3.
					if (mlist != null && mlist.size() > index) {
						SpecialGoods mer = mlist.get(index);
						if (mer != null && index == imgIcn.getCurItmIndex()) {
							imgIcn.iv_goods_image.setImageBitmap(bm);
						}
					}
				}
				break;
			}
		}
	};
	private class ViewHolder
	{
		private ImageView	iv_goods_image;
		private ImageView	iv_tuijian;
		private TextView	tv_good_name;
		/**
		 * Holds the position last bound to this holder. The synchronized accessors guard it for
		 * use from more than one thread.
		 */
		private int			curItmIndex;
		public synchronized int getCurItmIndex() {
			return this.curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		public ViewHolder(View view)
		{
			iv_goods_image = (ImageView) view.findViewById(R.id.iv_goods_image);
			iv_tuijian = (ImageView) view.findViewById(R.id.iv_tuijian);
			tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
		}
	}
}
