/*
 * Shows a list of Provider rows, each with a logo, name, prompt text and a five-star rating.
 * getView binds each Provider into a recycled Holder, loads the logo through Home's image loader
 * and lights the first N stars from the provider's star string. The public mHandler offers two
 * image paths. Message 1 sets a bitmap on an ImageView and then downloads an image for it by URL.
 * MSG_UPDATE sets a bitmap on a holder's logo only if that holder still shows the row the bitmap
 * was meant for.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImage;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImageMode;

import java.util.ArrayList;

public class ProviderListAdapter extends BaseAdapter {


	/**
	 * Message code for mHandler's checked logo update: arg1 holds the row index, obj the Holder,
	 * and the data bundle holds the bitmap under "bm".
	 */
	public static final int MSG_UPDATE = 11;

	private Home home;
	/**
	 * Held as given; getCount and getView read it directly, so it must be non-null.
	 */
	private ArrayList<Provider> mlist;

	public ProviderListAdapter(Home home, ArrayList<Provider> list) {
		this.home = home;
		this.mlist = list;
	}


	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(final int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final Holder mHolder;
		if (convertView == null) {
			convertView = home.inflate(R.layout.shang_jia_item);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Stored so that MSG_UPDATE can tell whether this holder has since been rebound to another
		// position.
		mHolder.setCurItmIndex(position);
		Provider info = mlist.get(position);

		if (info != null) {
			// 商家标志图片
			try {
				// Exceptions from starting the load are printed and ignored, so the rest of the
				// row is still bound.
				home.mImageLoader.displayImage(info.getProviderLogoImg(), mHolder.iv_providerimage, home.mImageLoadingListenerImpl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 名字
			mHolder.tv_providername.setText(info.getProviderName());

			mHolder.tv_prividerPrompt.setText(info.getProviderPrompt());
			// 星星
			switch (Integer.parseInt(info.getProviderStar())) {
			case 1:
				mHolder.iv_start1.setImageResource(R.drawable.star_true);
				mHolder.iv_start2.setImageResource(R.drawable.star_false);
				mHolder.iv_start3.setImageResource(R.drawable.star_false);
				mHolder.iv_start4.setImageResource(R.drawable.star_false);
				mHolder.iv_start5.setImageResource(R.drawable.star_false);
				break;
			case 2:
				mHolder.iv_start1.setImageResource(R.drawable.star_true);
				mHolder.iv_start2.setImageResource(R.drawable.star_true);
				mHolder.iv_start3.setImageResource(R.drawable.star_false);
				mHolder.iv_start4.setImageResource(R.drawable.star_false);
				mHolder.iv_start5.setImageResource(R.drawable.star_false);
				break;
			case 3:
				mHolder.iv_start1.setImageResource(R.drawable.star_true);
				mHolder.iv_start2.setImageResource(R.drawable.star_true);
				mHolder.iv_start3.setImageResource(R.drawable.star_true);
				mHolder.iv_start4.setImageResource(R.drawable.star_false);
				mHolder.iv_start5.setImageResource(R.drawable.star_false);
				break;
			case 4:
				mHolder.iv_start1.setImageResource(R.drawable.star_true);
				mHolder.iv_start2.setImageResource(R.drawable.star_true);
				mHolder.iv_start3.setImageResource(R.drawable.star_true);
				mHolder.iv_start4.setImageResource(R.drawable.star_true);
				mHolder.iv_start5.setImageResource(R.drawable.star_false);
				break;
			case 5:
				mHolder.iv_start1.setImageResource(R.drawable.star_true);
				mHolder.iv_start2.setImageResource(R.drawable.star_true);
				mHolder.iv_start3.setImageResource(R.drawable.star_true);
				mHolder.iv_start4.setImageResource(R.drawable.star_true);
				mHolder.iv_start5.setImageResource(R.drawable.star_true);
				break;
			default:
				mHolder.iv_start1.setImageResource(R.drawable.star_false);
				mHolder.iv_start2.setImageResource(R.drawable.star_false);
				mHolder.iv_start3.setImageResource(R.drawable.star_false);
				mHolder.iv_start4.setImageResource(R.drawable.star_false);
				mHolder.iv_start5.setImageResource(R.drawable.star_false);
				break;
			}
		}

		return convertView;
	}



	/**
	 * Caches the row's views; curItmIndex guards late image updates against view recycling.
	 */
	private class Holder {

		private ImageView iv_providerimage, iv_start1, iv_start2, iv_start3,
				iv_start4, iv_start5;
		private TextView tv_ProviderLevelDescribe, tv_providername,tv_prividerPrompt;
		
		
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		public Holder(View convertView) {
			iv_providerimage = (ImageView) convertView.findViewById(R.id.iv_providerimage);
			iv_start1 = (ImageView) convertView.findViewById(R.id.iv_start1);
			iv_start2 = (ImageView) convertView.findViewById(R.id.iv_start2);
			iv_start3 = (ImageView) convertView.findViewById(R.id.iv_start3);
			iv_start4 = (ImageView) convertView.findViewById(R.id.iv_start4);
			iv_start5 = (ImageView) convertView.findViewById(R.id.iv_start5);
			tv_ProviderLevelDescribe = (TextView) convertView.findViewById(R.id.txtProviderLevelDescribe);
			tv_providername = (TextView) convertView.findViewById(R.id.tv_providername);
			tv_prividerPrompt = (TextView) convertView.findViewById(R.id.tv_prividerPrompt);
		}
	}

	/**
	 * Public and built with the no-argument constructor, so senders post to the looper of the
	 * thread that created the adapter.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				ImageView imgIcn = (ImageView) msg.obj;
				// Message 1 expects obj to be the ImageView and the bundle to hold "bm" and "url";
				// the bitmap is shown at once and later replaced by the downloaded image only when
				// the download yields a non-null bitmap.
				Bitmap bm = msg.getData().getParcelable("bm");
				imgIcn.setImageBitmap(bm);
				final ImageView imageView = (ImageView) msg.obj;
				String url = msg.getData().getString("url");

				DownloadImage downloadImage = new DownloadImage();
				downloadImage.addTask(url, imageView, new DownloadImage.ImageCallback() {
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						if (imageBitmap != null)
							imageView.setImageBitmap(imageBitmap);
					}

					@Override
					public void imageLoaded(Bitmap imageBitmap,
							DownloadImageMode callBackTag) {
						if (imageBitmap != null)
							imageView.setImageBitmap(imageBitmap);
					}
				});
				// Both callback overloads apply the same non-null check, whichever one
				// DownloadImage invokes.
				downloadImage.doTask();

				break;
			}

			case ProviderListAdapter.MSG_UPDATE:
				int index = msg.arg1;
				// Without a bitmap in the bundle the message has no effect.
				Parcelable p = msg.getData().getParcelable("bm");
				if (p != null) {
					Bitmap bm = (Bitmap) p;
					Holder holder = (Holder) msg.obj;
					// The index must still fall inside the list and equal the holder's current
					// position; e.g. a bitmap fetched for row 4 is dropped if the holder has since
					// been rebound to row 9.
					if (ProviderListAdapter.this.mlist != null && ProviderListAdapter.this.mlist.size() > index) {
						Provider mer = ProviderListAdapter.this.mlist
								.get(index);
						if (mer != null && index == holder.getCurItmIndex()) {
							holder.iv_providerimage.setImageBitmap(bm);
						}
					}

				}

				break;
			}
		};

	};
	
	
	
}
