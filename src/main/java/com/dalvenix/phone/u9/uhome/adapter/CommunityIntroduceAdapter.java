/*
 * Lists community introduction entries, each row showing the entry's name and a picture loaded
 * from its URL. Rows are inflated through the Home screen and recycled, with a ViewHolder kept in
 * each view's tag. The picture is handed to the image loader and listener that Home exposes, so
 * loading and caching follow Home's setup.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.CommunityRemark;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImage;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImageMode;

import java.util.ArrayList;
import java.util.List;

public class CommunityIntroduceAdapter extends BaseAdapter {
	/**
	 * The empty list assigned here is replaced by the constructor argument, so passing null leaves
	 * the field null and getCount would throw.
	 */
	private List<CommunityRemark> data = new ArrayList<CommunityRemark>();
	private Home home;

	public CommunityIntroduceAdapter(Home home, List<CommunityRemark> data) {
		this.home = home;
		this.data = data;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return data.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View convertView,
			ViewGroup paramViewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.home
					.inflate(R.layout.community_introduce_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records the position this holder now shows; it is overwritten each time a reused row is
		// bound.
		holder.setCurItmIndex(paramInt);
		CommunityRemark communityRemark = data.get(paramInt);
		// A single space is prefixed to the name before it is shown.
		holder.ci_title.setText(" " + communityRemark.getCR_Name());
		// A row whose URL is null makes no load call, so a recycled view keeps whatever image it
		// last showed.
		if (communityRemark.getCR_PicUrl() != null) {
			try {
				home.mImageLoader.displayImage(communityRemark.getCR_PicUrl(),
						holder.ci_image, home.mImageLoadingListenerImpl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private int curItmIndex;
		private TextView ci_title;
		private ImageView ci_image;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			this.ci_title = (TextView) convertView
					.findViewById(R.id.ci_title);
			this.ci_image = (ImageView) convertView
					.findViewById(R.id.ci_image);

		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				final ImageView imageView = (ImageView) msg.obj;
				String url = msg.getData().getString("url");
				DownloadImage downloadImage = new DownloadImage();
				downloadImage.addTask(url, imageView, new DownloadImage.ImageCallback(){

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						if (null != imageBitmap) {
							imageView.setImageBitmap(imageBitmap);
						}
					}

					@Override

					public void imageLoaded(Bitmap imageBitmap,
							DownloadImageMode callBackTag) {
						if (null != imageBitmap) {
							imageView.setImageBitmap(imageBitmap);
						}
						
					}
					
				});
				downloadImage.doTask();
				break;
			}
		}
	};
}
