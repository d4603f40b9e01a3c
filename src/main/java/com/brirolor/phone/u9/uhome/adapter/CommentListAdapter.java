/*
 * Turns each GReply in the inherited dataList into a list row that shows an image, the replier
 * name, a time label and the reply text. Rows are inflated only when no recycled view is given,
 * and the ViewHolder kept in the view's tag caches the four child views. The image path goes
 * straight to the application-wide image loader, with no null check here.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GReply;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.DateTools;

import java.util.List;

public class CommentListAdapter extends BaseContentAdapter<GReply> {

	public CommentListAdapter(Context context, List<GReply> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GReply comment = dataList.get(position);
		holder.setCurItmIndex(position);
		BaseApplication
				.getInstance()
				.mImageLoader
				.displayImage(
						comment.getH_Base64PicPath(),
						holder.item_iv_image,
						BaseApplication.getInstance()
								.mImageLoadingListenerImpl);
		holder.item_tv_title.setText(comment.getG_zxreplyedname());
		// The label is the ping_jia_shi_jian string resource with the DateTools result appended
		// directly, so any separator must come from the resource text itself.
		holder.item_tv_time.setText(mContext.getResources().getString(
				R.string.ping_jia_shi_jian)
				+ DateTools.dateToString(comment.getG_zxreplyeddate(),
						DateTools.Resolution.MINUTE));
		holder.item_tv_context.setText(comment.getG_zxreplyinfo());

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, plus the position the row was last bound
	 * to.
	 */
	private class ViewHolder {

		private ImageView item_iv_image;
		private TextView item_tv_title;
		private TextView item_tv_time;
		private TextView item_tv_context;

		/** 当前条目在ListView的位置索引 */
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int cuItmIndex) {
			this.curItmIndex = cuItmIndex;
		}

		public ViewHolder(View convertView) {
			item_iv_image = (ImageView) convertView
					.findViewById(R.id.item_iv_image);
			item_tv_title = (TextView) convertView
					.findViewById(R.id.item_tv_title);
			item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
			item_tv_context = (TextView) convertView
					.findViewById(R.id.item_tv_context);

		}
	}
}
