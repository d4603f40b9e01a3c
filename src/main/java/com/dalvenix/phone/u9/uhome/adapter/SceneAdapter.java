/*
 * Lists scenes as an icon plus a name, choosing the icon by matching the scene name against five
 * localized string resources.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Scene;

import java.util.List;

public class SceneAdapter extends BaseAdapter {
	private List<Scene> list;
	private Context context;
	public SceneAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * Must be called before the adapter is used, since getCount and getItem dereference list
	 * directly.
	 */
	public void setList(List<Scene> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared across calls and reassigned on each getView, so they only point at the row currently
	 * being bound.
	 */
	ImageView iv_scene;
	TextView tv_scene_name;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// The row view is reused when convertView is given, but its child views are looked up
			// again on every call.
			view = View.inflate(context,R.layout.scene_view_item,null);
		}else{
			view = convertView;
		}
		iv_scene = (ImageView) view.findViewById(R.id.iv_scene);
		tv_scene_name = (TextView) view.findViewById(R.id.tv_scene_name);
		Scene info = list.get(position);
		if (info != null) {
			String name=info.getSceneName();
			System.out.println(name);
			// 场景图片
			if(name.equals(context.getString(R.string.bu_fang))){
				iv_scene.setBackgroundResource(R.drawable.bu_fang);
			}else if(name.equals(context.getString(R.string.chi_fang))){
				iv_scene.setBackgroundResource(R.drawable.sha_fang);
			}else if(name.equals(context.getString(R.string.li_jia))){
				iv_scene.setBackgroundResource(R.drawable.li_jia);
			}else if(name.equals(context.getString(R.string.hui_ke))){
				iv_scene.setBackgroundResource(R.drawable.hui_ke);
			}else if(name.equals(context.getString(R.string.hui_jia))){
				iv_scene.setBackgroundResource(R.drawable.hui_jia);
			}else{
				iv_scene.setBackgroundResource(R.drawable.zi_ding_yi);
			}
			// 场景名称
			tv_scene_name.setText(info.getSceneName());
		}
		return view;
	}
}
