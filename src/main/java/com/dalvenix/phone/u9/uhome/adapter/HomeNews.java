/*
 * Adapter for the home page's news list that shows the caption of each of the first four
 * InformationCenter entries in a news_item row. The constructor opens the private "cfg"
 * preferences. checkTime is a separate helper that tests whether a string has the shape of four
 * digits, two digits and two digits joined by dashes.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页的新闻广播的Adapter
 */
public class HomeNews extends BaseAdapter {
	/**
	 * These fields are shared and are re-pointed at the bound row's views on each getView call.
	 */
	private TextView txtHomeNews,txtTime;
	private SharedPreferences sp;
	private Context mContext;
	private List<InformationCenter> mNewsInfo;
	
	/**
	 * @param context 上下文
	 * @param mNewsInfo 新闻广播的数据
	 */
	public HomeNews(Context context,List<InformationCenter> mNewsInfo) {
		this.mContext=context;
		sp=mContext.getSharedPreferences("cfg", Context.MODE_PRIVATE);
		this.mNewsInfo=mNewsInfo;
	}
	
	@Override
	public int getCount() {		
		// Reports at most 4 rows, limited by the list size.
		return Math.min(4, mNewsInfo.size());
	}
	@Override
	public Object getItem(int position) {		
		return mNewsInfo.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row is reused when one is given, so only missing rows are inflated.
		if (null==convertView) {
			view=View.inflate(mContext, R.layout.news_item, null);
		}else {			
			view=convertView;
		}
		txtHomeNews=(TextView) view.findViewById(R.id.txtHomeNews);
		txtTime=(TextView) view.findViewById(R.id.txtTime);
		// This matches the cap in getCount. A null entry leaves the row's caption as inflated or
		// as left by the recycled view.
		if (position<4) {
			InformationCenter info=mNewsInfo.get(position);
			if (info!=null) {
				sp.getString("cityname", Home.instance.getString(R.string.beijing));
				txtHomeNews.setText(info.getcC_Caption());
			}
		}
		
		return view;
	}
	
	//判断是否为时间格式
	public boolean checkTime(String source) {
		boolean result = false;
		try {
			String timeTel = "\\d{4}-\\d{2}-\\d{2}";
			Pattern patern = Pattern.compile(timeTel);
			Matcher matcher = patern.matcher(source);
			// matches() needs the whole string to fit, so a trailing time part gives false. Any
			// exception, such as one from a null source, leaves the result false.
			result = matcher.matches();
		} catch (Exception e) {
		}
		return result;
	}
}
