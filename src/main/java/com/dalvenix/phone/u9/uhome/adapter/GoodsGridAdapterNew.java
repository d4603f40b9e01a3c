/*
 * Binds a list of Merchandise to grid cells from the shops_goods_item layout, showing an image, a
 * name and a recommendation badge. getView reuses recycled cells through a ViewHolder kept in each
 * view's tag, and records the bound position on it. Images go through the Home's image loader. The
 * name, the path and the recommendation flag are first turned into strings, so null values become
 * the text "null" instead of failing. mHandler applies a message-borne bitmap only when the holder
 * still shows the position it was meant for.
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
import com.dalvenix.phone.u9.uhome.entity.Merchandise;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.ArrayList;

public class GoodsGridAdapterNew extends BaseAdapter
{
	private Home home;
	private Merchandise merchandise;
	private ArrayList<Merchandise> mlist;
	
	public GoodsGridAdapterNew(Home home, ArrayList<Merchandise> list)
	{
		this.home = home;
		this.mlist = list;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero cells.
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
			// A new cell and holder are made only when no recycled view is offered. Otherwise the
			// cached holder is read back from the tag.
			convertView = home.inflate(R.layout.shops_goods_item);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Recorded on every bind so that mHandler can tell whether a recycled holder still shows
		// this position.
		viewHolder.setCurItmIndex(index);
		Merchandise goodInfo = mlist.get(index);
		if(goodInfo != null)
		{
			//设置商品的图片
			try
			{
				// Appending "" turns a null path into the literal string "null" before it reaches
				// the loader. Loader exceptions are printed and ignored.
				home.mImageLoader.displayImage(goodInfo.getMerchandiseImagePath() + "", viewHolder.iv_goods_image, home.mImageLoadingListenerImpl); 
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//是否显示推荐
			boolean isTrue = Boolean.parseBoolean(goodInfo.isMerchandiseIsRecomment() + "");
			if(isTrue)
			{
				viewHolder.iv_tuijian.setVisibility(View.VISIBLE);
			}
			else
			{
				// The badge is hidden explicitly so that a recycled cell drops the state left by
				// its previous item.
				viewHolder.iv_tuijian.setVisibility(View.GONE);
			}
			// A null name is displayed as the text "null".
			viewHolder.tv_good_name.setText(goodInfo.getMerchandiseName() + "");
		}
		return convertView;
	}

	protected static final int MSG = 10;
	
	// 消息处理
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GoodsGridAdapterNew.MSG:
				Bitmap bm = null;
				int index = msg.arg1;
				Parcelable p = msg.getData().getParcelable("bm");
				if (p != null) {
					bm = (Bitmap) p;
					ViewHolder imgIcn = (ViewHolder) msg.obj;
					// The bitmap is set only if arg1 is still inside the list and equals the
					// holder's current position. A holder rebound from 2 to 9 ignores a bitmap
					// sent with arg1 2.
					if (mlist != null && mlist.size() > index) {
						Merchandise mer = mlist.get(index);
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
