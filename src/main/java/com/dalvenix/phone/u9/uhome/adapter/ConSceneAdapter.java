/*
 * Shows scenes as rows of an icon plus a name, choosing the icon by comparing the scene's name
 * with localized strings read from Home.instance's resources. setList must run before the adapter
 * is attached, because getCount and getView read the list with no null check. Reused rows are
 * accepted, but their child views are looked up again on every call and stored in adapter-wide
 * fields that each call overwrites.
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
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

public class ConSceneAdapter extends BaseAdapter {
	ImageView iv_scene;
	TextView tv_scene_name;
	private List<Scene> list;
	private Context context;

	public ConSceneAdapter(Context c) {
		context = c;
	}

	/**
	 * Replaces the list by reference; a view already showing the adapter picks up the change only
	 * after notifyDataSetChanged.
	 */
	public void setList(List<Scene> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.conscene_view_item, null);

		} else {
			view = convertView;
		}
		iv_scene = (ImageView) view.findViewById(R.id.iv_scene);
		tv_scene_name = (TextView) view.findViewById(R.id.tv_scene_name);
		// A null entry returns the view untouched, so a reused row keeps what it last showed.
		Scene info = (Scene) list.get(index);
		if (info != null) {
			// getSceneName must not return null here, since equals is called on it. Example: a
			// name equal to the chi_fang string gets the sha_fang drawable, and a name matching
			// none of the five strings gets zi_ding_yi.
			String name = info.getSceneName();
			System.out.println(name);
			// Names are matched exactly, case included, and Home.instance must exist whenever rows
			// are built.
			if (name.equals(Home.instance.getResources().getString(
					R.string.bu_fang))) {
				iv_scene.setBackgroundResource(R.drawable.bu_fang);
			} else if (name.equals(Home.instance.getResources().getString(
					R.string.chi_fang))) {
				iv_scene.setBackgroundResource(R.drawable.sha_fang);
			} else if (name.equals(Home.instance.getResources().getString(
					R.string.li_jia))) {
				iv_scene.setBackgroundResource(R.drawable.li_jia);
			} else if (name.equals(Home.instance.getResources().getString(
					R.string.hui_ke))) {
				iv_scene.setBackgroundResource(R.drawable.hui_ke);
			} else if (name.equals(Home.instance.getResources().getString(
					R.string.hui_jia))) {
				iv_scene.setBackgroundResource(R.drawable.hui_jia);
			} else {
				iv_scene.setBackgroundResource(R.drawable.zi_ding_yi);
			}

			tv_scene_name.setText(info.getSceneName());
		}

		return view;
	}

}
