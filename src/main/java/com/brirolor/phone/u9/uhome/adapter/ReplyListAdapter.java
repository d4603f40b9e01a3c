/*
 * Binds one reply per row: an avatar or logo chosen by the reply's type, the reply name, a
 * department line, a reply time at minute resolution and the reply body. Images load through the
 * application's shared image loader, with its shared listener passed on each call.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GOMailInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.DateTools;

import java.util.List;

public class ReplyListAdapter extends BaseContentAdapter<GOMailInfo> {

	public ReplyListAdapter(Context context, List<GOMailInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only one layout is used, so any recycled view is assumed to carry this adapter's holder
		// in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reply_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GOMailInfo gOMailInfo = dataList.get(position);
		holder.setCurItmIndex(position);
		int type = gOMailInfo.getG_UMRType();
		// Type 0 loads the picture from H_Base64PicPath, while type 1 and every other value load
		// the logo path. Types 0 and 1 hide the department line with GONE, which also frees its
		// space in the layout.
		if(type == 0){
			holder.item_tv_dp.setVisibility(View.GONE);
		    BaseApplication.getInstance().mImageLoader.displayImage(gOMailInfo.getH_Base64PicPath(), holder.item_iv_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		}else if(type == 1){
			holder.item_tv_dp.setVisibility(View.GONE);
			BaseApplication.getInstance().mImageLoader.displayImage(gOMailInfo.getG_xxlogopath(), holder.item_iv_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		}else{
			// a recycled row may still have the department line hidden
			holder.item_tv_dp.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().mImageLoader.displayImage(gOMailInfo.getG_xxlogopath(), holder.item_iv_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		}
		holder.item_tv_title.setText(gOMailInfo.getG_UMRName());
		// The department text is written for every type, including those whose line is hidden.
		holder.item_tv_dp.setText(mContext.getResources().getString(R.string.hui_fu_bu_men)+gOMailInfo.getGbmName());
		// The time follows a prefix from a string resource and is formatted down to the minute,
		// unlike the second resolution used for news rows.
		holder.item_tv_time.setText(mContext.getResources().getString(R.string.ping_jia_shi_jian)+ DateTools.dateToString(gOMailInfo.getG_UMRTime(), DateTools.Resolution.MINUTE));
		holder.item_tv_context.setText(gOMailInfo.getG_UMRContent());
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_iv_image;
		private TextView item_tv_title;
		private TextView item_tv_dp;
		private TextView item_tv_time;
		private TextView item_tv_context;
		private int curItmIndex;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}
		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		public ViewHolder(View convertView) {
			item_iv_image = (ImageView) convertView.findViewById(R.id.item_iv_image);
			item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			item_tv_dp = (TextView) convertView.findViewById(R.id.item_tv_dp);
			item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
			item_tv_context = (TextView) convertView.findViewById(R.id.item_tv_context);
		}
	}
}
