package com.dalvenix.phone.u9.uhome.adapter;

import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

/**
 * Grid of local drawable icons with names, for the activity and property tiles: the smart-home
 * grid's adapter, built from Home.
 */
public class ActivityInfoGridAdapter extends IntelligentHomeAdapter {

	public ActivityInfoGridAdapter(Home home, List<GridAdapterModel> models) {
		super(null, home, models);
	}
}
