/*
 * Lists points records from IntegralInfo. Each row shows a remark with the usage type name, a
 * signed points amount colored by its sign, and the first ten characters of the add date. Rows are
 * recycled with a ViewHolder kept in the tag.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.IntegralInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

/**
 * 积分的适配器
 */
public class IntegralAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Home home;
	private List<IntegralInfo> mInfos;
	
	/**
	 * @param home 上下文
	 * @param mInfos 数据
	 */
	public IntegralAdapter(Home home,List<IntegralInfo> mInfos) {
		this.home=home;
		this.mInfos=mInfos;
		inflater=LayoutInflater.from(home);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mInfos==null?0:mInfos.size();
	}

	@Override
	public IntegralInfo getItem(int position) {		
		return mInfos.get(position);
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
			convertView=inflater.inflate(R.layout.integral_item, null);
			holder.txtremark=(TextView) convertView.findViewById(R.id.txtremark);
			holder.txtintegral=(TextView) convertView.findViewById(R.id.txtintegral);
			holder.txttime=(TextView) convertView.findViewById(R.id.txttime);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		IntegralInfo info=mInfos.get(position);
		if (info!=null) {
			holder.txtremark.setText(home.getResources().getString(R.string.ji_fen_bei_zhu_)+info.getIMUsedTypename());	
			// The amount text must parse as a float, and the cast truncates toward zero. Example:
			// "12.7" becomes 12 and is shown green as "+12", while "0.4" becomes 0 and "-3.9"
			// becomes -3, both shown orange without a plus sign.
			if ((int)(Float.parseFloat(info.getIMLognum()))>0) {
				holder.txtintegral.setTextColor(Color.parseColor("#A3CD25"));
				holder.txtintegral.setText("+"+(int)Float.parseFloat(info.getIMLognum()));
			}else {
				holder.txtintegral.setTextColor(Color.parseColor("#FA7D0C"));
				holder.txtintegral.setText((int)(Float.parseFloat(info.getIMLognum()))+"");
			}
			
			// The date string needs at least ten characters, or substring throws.
			holder.txttime.setText(home.getResources().getString(R.string.tian_jia_shi_jian_)+info.getIMLogAddDate().substring(0, 10));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView txtremark,txtintegral,txttime;
	}

}
