/*
 * Binds ProviderType entries to grid cells from the she_qu_sheng_huo_item layout, each with a name
 * and an icon. The list is supplied after construction through setData, which also refreshes the
 * grid, so the grid stays empty until then. For the icon, getView prefers a bitmap already held by
 * the entry and falls back to the Home's image loader with the entry's mobile picture URL.
 * mHandler handles MSG_UPDATE by showing a bundled bitmap on the ImageView in msg.obj, then
 * downloading the bundled url into the same view.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.ProviderType;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImage;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImageMode;

import java.util.List;

/* ******************************************************************************
 *
 *
 *                 生活页的更多应用的gridView的适配器
 *
 ******************************************************************************* */

public class GridAdapter extends BaseAdapter
{
	private List< ProviderType >					providers;
	private Home						home;
	public int							id;
	public String						proName;
	/**
	 * Zero is also the what value of a Message whose what was never set, so such messages take
	 * this branch.
	 */
	private final int					MSG_UPDATE	= 0;
	/**
	 * Suppresses lint's HandlerLeak check for this non-static inner Handler. With no Looper
	 * argument, the Handler uses the looper of the thread that builds the adapter.
	 */
	@SuppressLint("HandlerLeak")
	public Handler						mHandler	= new Handler()
	{

		// This overrides dispatchMessage instead of handleMessage. The default dispatch runs
		// first, then the switch runs for every message this handler receives.
		public void dispatchMessage(final android.os.Message msg)
		{
			super.dispatchMessage(msg);
			switch (msg.what)
			{
				case MSG_UPDATE:
					// msg.obj must be an ImageView, and the bundle must carry "bm" and "url". The
					// bundled bitmap is shown at once.
					ImageView imgIcn = (ImageView) msg.obj;
					Bitmap bm = msg.getData().getParcelable("bm");
					imgIcn.setImageBitmap(bm);


					final ImageView imageView = (ImageView) msg.obj;
					String url = msg.getData().getString("url");
					// A fresh DownloadImage is made for each message. Either callback replaces the
					// image only with a non-null bitmap, so a failed download keeps the bundled
					// one.
					DownloadImage downloadImage = new DownloadImage();
					downloadImage.addTask(url, imageView, new DownloadImage.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
							if (imageBitmap != null) {
								imageView.setImageBitmap(imageBitmap);
							}
						}

						@Override
						public void imageLoaded(Bitmap imageBitmap,
								DownloadImageMode callBackTag) 
						{
							if (imageBitmap != null) {
								imageView.setImageBitmap(imageBitmap);
							}
						}
					});

					downloadImage.doTask();
					break;

				default:
					break;
			}

		}
	};

	/**
	 * 构造函数
	 */
	public GridAdapter(final Home home)
	{
		this.home = home;
	}

	/**
	 * 更新数据时调用此方法
	 */
	public void setData(List< ProviderType > ps)
	{
		// Replaces the list reference and calls notifyDataSetChanged, so the grid queries getCount
		// again and rebinds the visible cells.
		providers = ps;
		notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount() */
	@Override
	public int getCount()
	{
		// Until setData is called, providers is null and the grid reports zero cells.
		return providers == null ? 0 : providers.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int) */
	@Override
	public Object getItem(final int position)
	{
		return providers.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int) */
	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			// A cell is inflated only when no recycled view is supplied. Otherwise the holder
			// cached in the tag is reused.
			convertView = home.inflate(R.layout.she_qu_sheng_huo_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The position is recorded on every bind because holders move between positions as cells
		// are recycled.
		holder.setCurItmIndex(position);

		final ProviderType proInfotype = providers.get(position);
		if (proInfotype != null)
		{
			if (proInfotype != null)
			{
				holder.appName.setText(proInfotype.getProTypeName());
				// A bitmap already attached to the entry is shown directly. The loader is asked
				// only when none is attached, and its exceptions are printed and ignored.
				if (proInfotype.getPicBitmap() == null)
				{
					try
					{
						home.mImageLoader.displayImage(proInfotype.getProTypePicUrlMobile(), holder.appImage, home.mImageLoadingListenerImpl); 
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					holder.appImage.setImageBitmap(proInfotype.getPicBitmap());
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the icon and label views of one cell, together with the position last bound to it.
	 */
	private class ViewHolder
	{
		private ImageView	appImage;
		private TextView	appName;
		private int			curItmIndex;
		public synchronized int getCurItmIndex() {
			return this.curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		public ViewHolder(View view)
		{
			appImage = (ImageView) view.findViewById(R.id.igvGridImage);
			appName = (TextView) view.findViewById(R.id.tvGridText);
		}
	}
}
