package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.functions.WaterCoalMain;

/**
 * 物业缴费（水费）: the house's meters and what is left on each, loaded, listed and refreshed as the
 * utilities screen (WaterCoalMain) does, in its own layout; reached from the property grid.
 */
public class WuYePayment extends WaterCoalMain {

	public WuYePayment(Home home) {
		super(home);
	}

	@Override
	public void init() {
		watercoal = (LinearLayout) home.inflate(R.layout.wuye_payment);
		lv_watercoal = (ListView) watercoal.findViewById(R.id.lv_watercoal);
		lv_watercoal.setEmptyView(watercoal.findViewById(R.id.tv_nonetxt));
	}

	@Override
	public int getParentType() {
		return 600;
	}

	@Override
	public int getFunctionType() {
		return 614;
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.wu_ye_jiao_fei);
	}
}
