/*
 * Feeds a ViewPager with one ImageView per ad, loading each ad's picture through ImageLoader with
 * a placeholder drawable and starting an ACTION_VIEW intent for the ad's link when the view is
 * tapped. With more than one ad, the page count is a huge multiple of the list size, so positions
 * wrap through the list by modulo. Views removed in destroyItem are queued and reused by
 * instantiateItem. Each view's tag holds its list index, which the click listener reads back.
 */
package com.brirolor.cocmuh.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.model.AdInfo;
import com.brirolor.cocmuh.util.ImageLoader;
import com.brirolor.cocmuh.util.TCUtils;

import java.util.LinkedList;
import java.util.List;

public class AdViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ImageLoader mImageLoader;
	private List<AdInfo> mLists;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the list index set in instantiateItem, not the pager position.
			int index = Integer.parseInt(String.valueOf(v.getTag()));
			AdInfo adInfo = mLists.get(index);
			if(!TCUtils.isEmpty(adInfo.getADRLink())) {
				Uri uri = Uri.parse(adInfo.getADRLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
			}
		}
	};
	
	// Recycled item views, reused by instantiateItem
	private LinkedList<Object> mLinkLists = new LinkedList<Object>();
	
	public AdViewPagerAdapter(Context context, List<AdInfo> lists) {
		mContext = context;
		mLists = lists;
		mImageLoader = new ImageLoader(mContext);
	}
	
	@Override
	public int getCount() {
		// A single ad does not loop; otherwise a very large multiple of the list size allows endless scrolling
		if (mLists.size() == 1) {
			return mLists.size();
		} else {
			// Rounds Integer.MAX_VALUE down to a multiple of the list size so that position % size
			// cycles evenly through every ad; e.g. with 3 ads, 2147483647 % 3 = 1, giving a count
			// of 2147483646.
			return Integer.MAX_VALUE - Integer.MAX_VALUE % mLists.size();
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
		mLinkLists.add(object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = null;
		if (mLinkLists.isEmpty()) {
			imageView = new ImageView(mContext);
		} else {
			imageView = (ImageView) mLinkLists.remove();
		}
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.img_home_advertisement, R.drawable.img_home_advertisement);
		mImageLoader.get(mLists.get(position % mLists.size()).getADpath(), listener);
		container.addView(imageView);
		imageView.setTag(position % mLists.size());
		imageView.setOnClickListener(mOnClickListener);
		return imageView;
	}
}
