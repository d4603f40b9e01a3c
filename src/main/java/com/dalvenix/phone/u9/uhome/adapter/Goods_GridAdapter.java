/*
 * Binds a list of Merchandise to grid cells from the shops_goods_item layout, showing an image, a
 * name and a recommendation badge. Cells are recycled through a ViewHolder in each view's tag,
 * which also records the position it shows. mHandler accepts two kinds of message. what 1 carries
 * an ImageView, a bitmap and a url: the bitmap is shown at once and a DownloadImage task then
 * fetches the url into the same view. MSG carries a holder and a position, and its bitmap is
 * applied only if the holder still shows that position.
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
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImage;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImageMode;

import java.util.List;

public class Goods_GridAdapter extends BaseAdapter
{
	private Home home;
	private Merchandise info;
	private List<Merchandise> mlist;
	
	public Goods_GridAdapter(Home home, List<Merchandise> list)
	{
		this.home = home;
		this.mlist = list;
	}

	@Override
	public int getCount()
	{
		// A null list yields an empty grid.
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
			// A new cell and holder are built only when no recycled view is given. Recycled cells
			// read the holder back from their tag.
			convertView = home.inflate(R.layout.shops_goods_item);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Updated on every bind, because the MSG branch of mHandler compares against it to reject
		// bitmaps meant for an earlier position.
		viewHolder.setCurItmIndex(index);
		Merchandise goodInfo = mlist.get(index);
		if(goodInfo != null)
		{
			//设置商品的图片
			try
			{
				// Exceptions from the image loader are printed and swallowed, so the name and
				// badge still bind.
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
				// Set explicitly so that a recycled cell does not keep the badge from its previous
				// item.
				viewHolder.iv_tuijian.setVisibility(View.GONE);
			}
			viewHolder.tv_good_name.setText(goodInfo.getMerchandiseName());
		}
		return convertView;
	}

	protected static final int MSG = 10;
	
	// 消息处理
	public Handler mHandler = new Handler() {
		// The Handler has no Looper argument, so it runs on the looper of the thread that created
		// the adapter.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// For what 1, msg.obj must be an ImageView and the bundle must hold "bm" and
				// "url". The bundled bitmap is set first.
				ImageView imgIcn = (ImageView) msg.obj;
				Bitmap bm = (Bitmap) msg.getData().getParcelable("bm");
				imgIcn.setImageBitmap(bm);


				ImageView imageView = (ImageView) msg.obj;
				String url= msg.getData().getString("url");
				// A new DownloadImage is created for each message, and the task targets the same
				// view that received the bundled bitmap.
				DownloadImage downloadImage = new DownloadImage();
				// Both callback overloads act alike: a non-null result replaces the image, while a
				// null result leaves the bitmap already shown in place.
				downloadImage.addTask(url, imageView, new DownloadImage.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap,String imageUrl) 
					{
						if(imageBitmap!=null)
						{
							imageView.setImageBitmap(imageBitmap);
						}
					}
					@Override
					public void imageLoaded(Bitmap imageBitmap,DownloadImageMode callBackTag) 
					{
						if(imageBitmap!=null)
						{
							imageView.setImageBitmap(imageBitmap);
						}
					}
				});

				downloadImage.doTask();
				break;
			case Goods_GridAdapter.MSG:
				Bitmap bm12 = null;
				int index = msg.arg1;
				Parcelable p = msg.getData().getParcelable("bm");
				if (p != null) {
					bm12 = (Bitmap) p;
					ViewHolder imgIcn1 = (ViewHolder) msg.obj;
					// arg1 is the position the bitmap belongs to. It is applied only if that index
					// is still in the list and still bound to the holder. A holder rebound from 4
					// to 11 drops a bitmap sent with arg1 4.
					if (mlist != null && mlist.size() > index) {
						Merchandise mer = mlist.get(index);
						if (mer != null && index == imgIcn1.getCurItmIndex()) {
							imgIcn1.iv_goods_image.setImageBitmap(bm12);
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
		 * Holds the position last bound here. Its accessors are synchronized.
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
