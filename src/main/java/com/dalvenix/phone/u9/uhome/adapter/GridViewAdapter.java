/*
 * Shows rows given as untyped Object arrays in she_qu_sheng_huo_item grid cells. Element 1
 * supplies the label and element 5 the image path, which is loaded through the Home's image
 * loader. A ViewHolder in each cell's tag caches the two views and records the bound position.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter
{
	/**
	 * The initial empty list is replaced by the constructor argument, so getCount needs that
	 * argument to be non-null.
	 */
	private List< Object[] >	grlist		= new ArrayList< Object[] >();
	private Home				home;

	public GridViewAdapter(final Home home, final List< Object[] > list)
	{
		this.home = home;
		grlist = list;
	}

	@Override
	public int getCount()
	{
		return grlist.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return grlist.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			// A cell is inflated only when no recycled view is available. Otherwise its cached
			// holder is read from the tag.
			convertView = home.inflate(R.layout.she_qu_sheng_huo_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		final Object[] obj = grlist.get(position);
		// Each array needs at least six elements. The label is element 1's toString, so a null
		// there throws.
		holder.appName.setText(obj[1].toString());
		try
		{
			// Prefixing "" turns a null element 5 into the string "null". Loader exceptions are
			// printed and ignored.
			home.mImageLoader.displayImage("" + obj[5], holder.appImage, home.mImageLoadingListenerImpl); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the icon and label views, plus the position last bound.
	 */
	private class ViewHolder {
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
