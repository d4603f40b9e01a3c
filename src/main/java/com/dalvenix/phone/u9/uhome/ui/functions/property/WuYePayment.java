package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.WaterCoalAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.WaterCoal;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 物业缴费（水费）: the house's meters and what is left on each, from the wcUrl service, as the
 * utilities screen (WaterCoalMain) shows them; reached from the property grid.
 */
public class WuYePayment implements IFunction, InitUtil {
	private Home home;
	private LinearLayout lloCurLayout;
	private ListView lv_watercoal;
	private WaterCoalAdapter waterCoalAdapter;
	private ArrayList<WaterCoal> wclist;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				waterCoalAdapter = new WaterCoalAdapter(home, wclist);
				lv_watercoal.setAdapter(waterCoalAdapter);
				break;
			}
		}
	};

	public WuYePayment(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.wuye_payment);
		lv_watercoal = (ListView) lloCurLayout.findViewById(R.id.lv_watercoal);
		lv_watercoal.setEmptyView(lloCurLayout.findViewById(R.id.tv_nonetxt));
	}

	@Override
	public void initData() {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/",
				"GetUserTableValue", Configs.wcUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						wclist = getWaterCoalInfo((SoapObject) soapObj.getProperty("tag"));
						// With no rows the adapter is not set and the empty view stays.
						if (wclist != null) {
							mHandler.obtainMessage(0).sendToTarget();
						}
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * Rows that fail to convert are skipped; null for no rows.
	 */
	public ArrayList<WaterCoal> getWaterCoalInfo(SoapObject waterCoalInfos) {
		ArrayList<WaterCoal> list = null;
		if (waterCoalInfos != null && waterCoalInfos.getPropertyCount() > 0) {
			list = new ArrayList<WaterCoal>();
			for (int i = 0; i < waterCoalInfos.getPropertyCount(); i++) {
				try {
					list.add(new WaterCoal((SoapObject) waterCoalInfos.getProperty(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	@Override
	public void initListener() {
	}

	@Override
	public View getView() {
		return lloCurLayout;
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
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public void callBack(Bundle bundle) {
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.wu_ye_jiao_fei);
	}
}
