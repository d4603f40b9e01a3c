/*
 * Lists utility usage rows for the current house. The constructor inflates a ListView with an
 * empty view, then initData shows a cancellable prompt and calls GetUserTableValue at
 * Configs.wcUrl with the house key. The callback converts each child of the reply's "tag" object
 * into a WaterCoal, stores the list in wclist, and posts message 0. mHandler then builds a new
 * adapter over wclist. A refused reply still posts the list after prompting the server message. No
 * response only prompts.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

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
 * @类名: WaterCoalMain
 * @功能描述: 水电燃气
 * 
 */
public class WaterCoalMain implements IFunction, InitUtil {

	protected Home home;
	protected LinearLayout watercoal;
	protected ListView lv_watercoal;
	private WaterCoalAdapter waterCoalAdapter;
	/**
	 * Written in the web-service callback and read by the handler after message 0 arrives.
	 */
	private ArrayList<WaterCoal> wclist;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// wclist can be null here when the response had no rows; the adapter counts it as
				// empty, so the empty view shows.
				waterCoalAdapter = new WaterCoalAdapter(home, wclist);
				lv_watercoal.setAdapter(waterCoalAdapter);
				break;
			}
		}
	};

	public WaterCoalMain(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		watercoal = (LinearLayout) home.inflate(R.layout.watercoal);
		lv_watercoal = (ListView) watercoal.findViewById(R.id.lv_watercoal);
		// The empty view appears whenever the adapter reports no rows, including before any data
		// loads.
		lv_watercoal.setEmptyView(watercoal.findViewById(R.id.tv_nonetxt));
	}

	@Override
	public void initData() {
		// Cancelling the prompt stops all web-service threads and goes back.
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
					SoapObject soapobj = (SoapObject) soapObj
							.getProperty("tag");
					// Parsing happens before isOk is checked, so rows sent with a refusal are
					// still displayed.
					wclist = getWaterCoalInfo(soapobj);
					if (isSuccess) {
						mHandler.obtainMessage(0).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
						// Even on refusal the list is rebuilt, so the screen reflects whatever
						// rows came back.
						mHandler.obtainMessage(0).sendToTarget();
					}
				} else {
					// Without a response no adapter is set, so the list keeps its previous content
					// or shows the empty view.
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * Returns null when the input is null or has no properties; otherwise returns one WaterCoal
	 * per convertible child. A child that fails to cast or construct is skipped after its trace is
	 * printed. For example, 3 children with one bad child give a list of 2.
	 */
	public ArrayList<WaterCoal> getWaterCoalInfo(SoapObject waterCoalInfos) {
		ArrayList<WaterCoal> list = null;
		if (waterCoalInfos != null) {
			int count = waterCoalInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<WaterCoal>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) waterCoalInfos
								.getProperty(i);
						list.add(new WaterCoal(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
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
		return watercoal;
	}

	@Override
	public int getParentType() {
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 1201;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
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
		return home.getResources().getString(R.string.shui_dian_mei_cha_xun);
	}

}
