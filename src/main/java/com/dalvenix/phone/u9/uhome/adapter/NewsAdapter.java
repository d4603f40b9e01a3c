/*
 * Lists news items from a caller-owned List<NewsInfo>, showing for each a title prefixed with a
 * city name and, when one is found, a time taken from the item's addurl. getView inflates rows
 * through Home and caches their two text views in a ViewHolder. The city name comes from the "cfg"
 * shared preferences opened once in the constructor. checkTime decides which slash-separated
 * addurl segment is shown as the time.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.NewsInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends BaseAdapter {
	private Home home;
	/**
	 * Kept by reference, so its current contents are what getCount and getView read.
	 */
	private List<NewsInfo> mNewsInfo;
	private SharedPreferences sp;

	public NewsAdapter(Home home, List<NewsInfo> newsInfo) {
		this.home = home;
		mNewsInfo = newsInfo;
		 sp = home.getSharedPreferences("cfg", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mNewsInfo.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = home.inflate(R.layout.item_communityinfo_list);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setCurItmIndex(position);
		NewsInfo ni = mNewsInfo.get(position);
		if(ni!=null){
			// Read on every bind, so a city changed in the preferences shows on the next redraw,
			// and the R.string.beijing resource is used when the key is absent. The title becomes
			// "● [city]" followed by the news title.
			String cityname = sp.getString("cityname", Home.instance.getResources().getString(R.string.beijing));
			holder.txtCommunityinfoTitle.setText("● ["+cityname+"]"+ ni.getTitle());
			
			// Every path segment of addurl that passes checkTime is written, so the last matching
			// segment wins. If none matches, the time view is left empty.
			holder.txtCommunityinfoTime.setText("");
			String[] imgstr = ni.getAddurl().split("/");
			for(int i=0;i<imgstr.length;i++){
				boolean flagTime = checkTime(imgstr[i]);
				if(flagTime){
					holder.txtCommunityinfoTime.setText(imgstr[i]);
				}
			}
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView txtCommunityinfoTitle,txtCommunityinfoTime;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private int curItmIndex;

		public ViewHolder(View convertView) {
			txtCommunityinfoTitle = (TextView) convertView.findViewById(R.id.txtCommunityinfoTitle);
			txtCommunityinfoTime = (TextView) convertView.findViewById(R.id.txtCommunityinfoTime);
		}

	}
	/**
	 * Returns true only when the whole string is four digits, a dash, two digits, a dash and two
	 * digits. matches() anchors both ends, so a segment with any extra character, such as a
	 * trailing file extension, fails. Any exception from compiling or matching is swallowed and
	 * gives false.
	 */
	public  boolean checkTime(String str) { 
		boolean flag=false;
		try{ 
		// Compiled anew on each call, which means once per addurl segment of every bound row.
		String regex="\\d{4}-\\d{2}-\\d{2}";   
		Pattern pat=Pattern.compile(regex); 
		Matcher mat=pat.matcher(str); 
		flag= mat.matches(); 
		}catch(Exception e){ 

		} 
		return flag; 
		}
}
