/*
 * Backs a grid of menu entries from a caller-owned List<MenuModel>, where each cell shows an icon
 * and a name taken from the entry at its position. getView inflates cells through Home and caches
 * their views in a ViewHolder on the cell's tag. It then posts a message to mHandler, which starts
 * a DownloadImage task for the icon URL and sets the bitmap from a callback.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.MenuModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImage;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImageMode;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {
	private Home home;
	/**
	 * Kept by reference, so changes the caller makes to this list are read on the next getCount or
	 * getView call.
	 */
	private List<MenuModel> data;

	public MenuGridAdapter(Home home,List<MenuModel> data) {
		this.data = data;
		this.home = home;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a newly inflated cell gets a new holder. A recycled convertView already carries the
		// holder made when it was inflated, which saves the findViewById lookups.
		if (convertView == null) {
			convertView = home.inflate(R.layout.home_grid_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		String url =data.get(position).getaM_PicUrl();
		
		// The URL goes into the message bundle and also onto the image view's tag. The load
		// callbacks compare the two, so once a recycled view is tagged with another position's
		// URL, a bitmap arriving for the old URL is dropped.
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		holder.iv_main_icon.setTag(url);
		
		// what 1 with the image view as obj selects case 1 of mHandler. Sending it queues the load
		// on the handler's looper instead of starting it inside getView.
		Message msg = mHandler.obtainMessage(1, holder.iv_main_icon);
		msg.setData(bundle);
		msg.sendToTarget();
		
		
		// One menu name is shown under a different fixed label, and every other entry shows its
		// own name.
		if("社区活动".equals(data.get(position).getaM_Name()))
		{
			holder.tv_main_name.setText("智慧政务");
		}else
		{
			holder.tv_main_name.setText(data.get(position).getaM_Name());
		}
		
		// The whole MenuModel is stored on the name view, so it can be read back from that view
		// with getTag().
		holder.tv_main_name.setTag(data.get(position));
		
		return convertView;
	}

	
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * adapter, so handleMessage and the DownloadImage setup run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A new DownloadImage is built per message. Both callbacks set the bitmap only when it
			// is non-null and the view still shows this URL's cell, so a failed or late load leaves
			// the view's current image.
			case 1:
				final ImageView imageView = (ImageView) msg.obj;
				final String url = msg.getData().getString("url");

				DownloadImage downloadImage = new DownloadImage();
				downloadImage.addTask(url, imageView, new DownloadImage.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						if (imageBitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(imageBitmap);
						}
					}
					public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
						if (imageBitmap != null && url.equals(imageView.getTag())) {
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
	
	private class ViewHolder {

		private ImageView iv_main_icon;
		private TextView tv_main_name;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private int curItmIndex;

		public ViewHolder(View convertView) {
			iv_main_icon = (ImageView) convertView.findViewById(R.id.img_home);
			tv_main_name = (TextView) convertView.findViewById(R.id.text_home);
		}

	}
}
