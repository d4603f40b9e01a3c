/*
 * Binds one mail entry per row: a title, a name, a formatted time, and either a sender line or a
 * reply marker, depending on the letter's type. The title starts collapsed to one ellipsized line
 * and switches between collapsed and full on each tap. The current state is kept as a Boolean in
 * the title view's tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("NewApi")
public class MyLetterListAdapter extends BaseContentAdapter<UserMailInfo> {

	public MyLetterListAdapter(Context context, List<UserMailInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only one layout is used, so any non-null recycled view is assumed to carry this
		// adapter's ViewHolder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_letter_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		UserMailInfo userMailInfo = dataList.get(position);
		// For a null entry nothing is rebound, so a recycled row keeps the previous letter's
		// content.
		if(userMailInfo != null){
			holder.setCurItmIndex(position);
			holder.tv_lm_title.setText(userMailInfo.getG_UMTitle());
			holder.tv_lm_bname.setText(userMailInfo.getG_xxname());
			// A new formatter is made on each bind, using the device's default locale and time
			// zone. Its format call accepts a Date or a Number of epoch milliseconds.
			holder.tv_lm_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(userMailInfo.getG_UMTime()));
			// Type 1 shows the sender after a prefix from a string resource. Any other type hides
			// the sender with INVISIBLE, which keeps its space, and shows the reply marker unless
			// the reply flag is 0.
			if(userMailInfo.getLetterType() == 1){
				holder.tv_lm_senduser.setVisibility(View.VISIBLE);
				holder.tv_lm_senduser.setText(mContext.getResources().getString(R.string.fa_biao_ren)+userMailInfo.getG_UMName());
			}else{
				if(userMailInfo.getG_UMHaveReply() == 0){
					holder.tv_lm_new_reply.setVisibility(View.INVISIBLE);
				}else{
					holder.tv_lm_new_reply.setVisibility(View.VISIBLE);
				}
				holder.tv_lm_senduser.setVisibility(View.INVISIBLE);
			}
			// Resets the title to collapsed on every bind, so a recycled row does not keep an
			// expansion made on an earlier letter.
			holder.tv_lm_title.setTag(true);
			holder.tv_lm_title.setEllipsize(TextUtils.TruncateAt.END);
			holder.tv_lm_title.setSingleLine(true);
			// A new listener replaces the previous one on each bind. It captures this holder, so
			// it always toggles the title view it was set on.
			holder.tv_lm_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if((Boolean)holder.tv_lm_title.getTag()){
						holder.tv_lm_title.setTag(false);
						holder.tv_lm_title.setEllipsize(null); 
						holder.tv_lm_title.setSingleLine(false);
					}else{
						holder.tv_lm_title.setTag(true);
						holder.tv_lm_title.setEllipsize(TextUtils.TruncateAt.END); 
						holder.tv_lm_title.setSingleLine(true);
					}
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_lm_title;
		private TextView tv_lm_bname;
		private TextView tv_lm_time;
		private TextView tv_lm_senduser;
		private ImageView tv_lm_new_reply;
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_lm_title = (TextView) convertView.findViewById(R.id.tv_lm_title);
			tv_lm_bname = (TextView) convertView.findViewById(R.id.tv_lm_bname);
			tv_lm_time = (TextView) convertView.findViewById(R.id.tv_lm_time);
			tv_lm_senduser = (TextView) convertView.findViewById(R.id.tv_lm_senduser);
			tv_lm_new_reply = (ImageView) convertView.findViewById(R.id.tv_lm_new_reply);
		}
	}
}
