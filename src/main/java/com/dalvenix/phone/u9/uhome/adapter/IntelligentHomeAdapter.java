/*
 * Fills a grid with GridAdapterModel cells, each showing its name and a drawable chosen by the
 * model's resource id. Cells are inflated from zhi_neng_jia_ju_item and recycled through a
 * ViewHolder kept in the tag. The constructor takes its inflater from the given context's system
 * service.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;

import java.util.List;

public class IntelligentHomeAdapter extends BaseAdapter {
	private List<GridAdapterModel> mModels;
	private GridView mGv;
	/**
	 * This field is public, static and not final, so any code can change it for all instances.
	 */
	public static int ROW_NUMBER = 5;
	private LayoutInflater inflater;
	
	/**
	 * @param gv
	 *            传入GridView
	 * @param context
	 *            传入activity的上下文
	 * @param models
	 *            传入GridView适配需要的字段的集合
	 */
	public IntelligentHomeAdapter(GridView gv, Context context,
			List<GridAdapterModel> models) {
		this.mGv = gv;
		this.mModels = models;
		inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The model list must not be null.
		return mModels.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null==convertView) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.zhi_neng_jia_ju_item, null);
			holder.iv_main_icon = (ImageView) convertView
					.findViewById(R.id.igvGridImage);
			holder.tv_main_name = (TextView) convertView
					.findViewById(R.id.tvGridText);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// getPic_id must return a drawable resource id, and it is set directly with no loading or
		// caching step.
		holder.iv_main_icon.setImageResource(mModels.get(position).getPic_id());
		holder.tv_main_name.setText(mModels.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		private ImageView iv_main_icon;
		private TextView tv_main_name;
	}
}
