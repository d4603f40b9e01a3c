/*
 * Builds the property-services menu: a grid of modules whose taps open other functions by numeric
 * type, plus a two-step fetch of the property company's staff that starts on construction. The
 * first web-service call asks for the staff total. On success it stores that total in total and
 * posts MSG_GOT_TOTAL to mHandler. The handler then requests the whole staff list as a single page
 * sized by that total and puts the parsed result in the shared Util.list. The constructor runs
 * init, initData and initListener in that order, so the grid exists before its listener is
 * attached.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.ActivityInfoGridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppPCPersonnel;
import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe implements IFunction,InitUtil {
	private Home home;
	private LinearLayout lloCurLayout;
	private GridView wuye_grid;
	private String total;
	/**
	 * Icons paired by index with the names in the wuyemodel string array; init reads one icon per
	 * name, so that array must not have more than these six entries.
	 */
	final int[] mokuaitupian = new int[]{R.drawable.wuye1, R.drawable.wuye2,
			R.drawable.wuye3, R.drawable.wuye4,  R.drawable.img5,
			R.drawable.img7};
	static final int MSG_GOT_TOTAL = 0; // 获取物业人员总数

	public WuYe(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		this.lloCurLayout = (LinearLayout) this.home.inflate(R.layout.wuye_main);
		this.wuye_grid = (GridView) this.lloCurLayout.findViewById(R.id.wuye_grid);
		String[] wuyemokuai = home.getResources().getStringArray(R.array.wuyemodel);
		List<GridAdapterModel> models = new ArrayList<GridAdapterModel>();
		int len = wuyemokuai.length;
		for (int i = 0; i < len; i++) {
			models.add(new GridAdapterModel(wuyemokuai[i], mokuaitupian[i]));
		}
		ActivityInfoGridAdapter shequInfoGridAdapter = new ActivityInfoGridAdapter(home, models);
		this.wuye_grid.setAdapter(shequInfoGridAdapter);
	}

	@Override
	public void initData() {
		Map<String,Object> params = new HashMap<String,Object>();
		// Both requests send the same house key and house ID taken from Configs.houseInfo.
		params.put("Cur_Sign",Configs.houseInfo.getHouseKey());
		params.put("HouseID",Configs.houseInfo.getHouseID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service-ns.example/","GetPropertyCompanyPersonnelTotal",Configs.wyUrl,params);
		WSHelper.callWS(ps,new WSHelper.WSCallBack(){

			@Override
			public void callBack(Object obj) {
				if(obj!=null){
					SoapObject soapObj = (SoapObject)obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					// On success the prompt stays up; it is hidden only after the second request
					// in getDataFromNet2 returns.
					if(isSuccess){
						total = soapObj.getPropertyAsString("tag");
						// The second request is started through mHandler, so it runs on the thread
						// that created this object rather than inside this callback.
						mHandler.obtainMessage(MSG_GOT_TOTAL).sendToTarget();
					}else{
						WuYe.this.home.hidePrompt();
						WuYe.this.home.sendHandlerPrompt(msg);
					}
				}else{
					WuYe.this.home.hidePrompt();
				}
			}
		});

		
	}

	@Override
	public void initListener() {
		this.wuye_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				// Grid position maps to function type: 0 opens 601, 1 opens 605, 2 opens 602, 3
				// opens 603, 4 opens 604 and 5 opens 614; any other position does nothing. 601 is
				// the type WuYe1 reports.
				switch (paramInt) {
				case 0:
					home.openFunction(601, null);
					break;
				case 1:
					home.openFunction(605, null);
					break;
				case 2:
					home.openFunction(602, null);
					break;
				case 3:
					home.openFunction(603, null);
					break;
				case 4:
					home.openFunction(604, null);
					break;
				case 5:
					home.openFunction(614, null);
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Set by a field initializer, which runs before the constructor body, so the handler exists by
	 * the time initData's callback can post to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GOT_TOTAL:
				getDataFromNet2();
				break;
			}
		};
	};

	private void getDataFromNet2() {
		
	
			Map<String,Object> params1 = new HashMap<String,Object>();
			params1.put("Cur_Sign",Configs.houseInfo.getHouseKey());
			params1.put("HouseID",Configs.houseInfo.getHouseID());
			params1.put("pageIndex", 1);
			// pageSize is the total string from the first call, so page 1 holds every staff
			// record; for a total of 12 the request asks for page 1 of size 12.
			params1.put("pageSize", total);
			WSHelper.WSParams ps1 = new WSHelper.WSParams("http://www.service-ns.example/","GetPropertyCompanyPersonnel",Configs.wyUrl,params1);
			WSHelper.callWS(ps1,new WSHelper.WSCallBack(){
				@Override
				public void callBack(Object obj) {
					if(obj!=null){
						SoapObject soapObj = (SoapObject)obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if(isSuccess){
							SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
							// Util.list is replaced here and becomes null when the tag has no
							// entries.
							Util.list = getAppPCPersonnel(soapobj);	
							
						}else{
							home.sendHandlerPrompt(msg);
						}
					}
					// Runs after every outcome, including a null response, and closes the prompt
					// the first call left open.
					home.hidePrompt();
				}
				
			});

	}
	/**
	 * Returns null, not an empty list, for a null object or one with no properties; otherwise each
	 * child property is cast to SoapObject and wrapped as an AppPCPersonnel, keeping their order.
	 */
	public List<AppPCPersonnel> getAppPCPersonnel(SoapObject soapObject){
		List<AppPCPersonnel> list = null;
		if (soapObject != null) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppPCPersonnel>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					list.add(new AppPCPersonnel(sobj));
				}
			}
		}
		return list;
		
		
		
	}
	@Override
	public View getView() {
		// Redraws the grid cells before the layout is handed to the caller.
		this.wuye_grid.invalidate();
		this.wuye_grid.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public void callBack(Bundle data) {

	}

	@Override
	public int getParentType() {
		// Function type 600 under parent 100; WuYe1 names 600 as its parent.
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 600;
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.she_qu_wu_ye);
	}

}
