/*
 * Shows Advertisement entries as gallery items with an image and a title, and opens an item's link
 * when its image is tapped. Items reuse recycled views through a ViewHolder kept in the view tag.
 * The image and title are read from the inherited dataList, while the tapped advertisement comes
 * from mList, the list passed to the constructor. openBrowser then turns that advertisement's link
 * into a view intent.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

public class GalleryAdapter extends BaseContentAdapter<Advertisement> {

	/**
	 * Hides the inherited mContext inside this class; openBrowser starts activities through this
	 * field.
	 */
	private Context mContext;
	private List<Advertisement> mList;

	public GalleryAdapter(Context context, List<Advertisement> list) {
		super(context, list);
		mContext = context;
		mList = list;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gp_gallery_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Advertisement advertisement = mList.get(position);
		holder.setCurItmIndex(position);
		BaseApplication
				.getInstance()
				.mImageLoader
				.displayImage(dataList.get(position).getAdvDownUrl(),
						holder.iv_gp_gallery,
						BaseApplication.getInstance()
								.mImageLoadingListenerImpl);
		
		holder.tv_gp_gallery.setText(dataList.get(position).getTitle());
		// A new listener replaces the old one on every bind, so a reused view always opens the
		// advertisement it was bound to last.
		holder.iv_gp_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openBrowser(advertisement.getAdvUrl()); 
			}
		});
		return convertView;
	}

	private class ViewHolder {

		/** 当前条目在ListView里面的索引 */
		private int curItmIndex;

		private ImageView iv_gp_gallery;
		private TextView tv_gp_gallery;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_gp_gallery = (ImageView) convertView
					.findViewById(R.id.iv_gp_gallery);
			tv_gp_gallery = (TextView) convertView
					.findViewById(R.id.tv_gp_gallery);
		}
	}
	private void openBrowser(String ad) {
		// A null or empty link is ignored, so the tap does nothing.
		if(ad!=null && !ad.equals("")){
			Uri uri = Uri.parse(ad);
			// Uri.parse does not validate the link; whichever app handles ACTION_VIEW for it
			// decides what opens.
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			try {
				mContext.startActivity(it);
			} catch (ActivityNotFoundException e) {
				// No app can open this link; the tap does nothing.
			}
		}
 
	}
}
