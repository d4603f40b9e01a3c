/*
 * Lists the house's equipment and opens the add and detail screens from it. sbgl_view inflates the
 * layout, binds EquipmentAdapter to list_equipment and starts a load. Each load, which callBack
 * also reruns, shows a cancelable prompt and calls the SearchEquipment web service with the house
 * key. It then turns the reply's tag children into Equipment objects and posts them to mHandler,
 * which refills list_equipment and notifies the adapter. Because the adapter and the handler share
 * that one list object, it is cleared and refilled rather than reassigned once bound.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.EquipmentAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 设备管理 界面功能
 */
public class SheBeiGuanLi implements IFunction {
	private ListView lv_equipment;
	private EquipmentAdapter equipmentAdapter;
	private ImageView iv_add_equipment;
	/**
	 * Reassigned in sbgl_view before the adapter receives it. From then on the adapter, the
	 * handler and the item click all use this instance.
	 */
	private List<Equipment> list_equipment = new ArrayList<Equipment>();
	private LinearLayout lloCurLayout;
	private Home home;
	private static final int MSG_EQUIPMENT = 10;	
	@SuppressLint("HandlerLeak")
	private Handler mHandler;
	public SheBeiGuanLi(Home home) 
	{
		this.home = home;
		mHandler = new MyHandler() ;
		
		sbgl_view();
	}
	private  class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Hides the loading prompt for every message, whether handled or not.
			home.hidePrompt();
			switch (msg.what) 
			{
			case MSG_EQUIPMENT:
				// The reply's list replaces the shown one here, on the main thread, where the
				// ListView reads it.
				list_equipment.clear();
				// A null list, which getequipmentInfo returns when the tag is missing or has no
				// children, leaves the list empty. Deleting the last device therefore shows an
				// empty list.
				if (msg.obj != null)
					list_equipment.addAll((List<Equipment>) msg.obj);
				equipmentAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	public View getView() 
	{
		// Forces the rows to redraw each time Home asks for the view again.
		lv_equipment.invalidate();
		lv_equipment.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 101;
	}

	@Override
	public int getFunctionType() {
		return 106;
	}
	@Override
	public void release() 
	{

	}
	@Override
	public Home.QuickBtnGroup getQuickType() 
	{
		return Home.QuickBtnGroup.APPLIANCE;
	}
	@Override
	public void callBack(Bundle data) 
	{
		// Ignores the bundle and reloads the whole list from the server.
		initData();
	}
	@Override
	public boolean hasCallback() 
	{
		return true;
	}
	@Override
	public String getTitle() 
	{
		return home.getString(R.string.she_bei_guan_li);
	}
	public void sbgl_view()
	{
		lloCurLayout = (LinearLayout) home.inflate(R.layout.she_bei_guan_li);
		lv_equipment = (ListView) lloCurLayout.findViewById(R.id.lv_equipment);
		iv_add_equipment = (ImageView) lloCurLayout.findViewById(R.id.iv_add_equipment);
		list_equipment = new ArrayList<Equipment>();
		equipmentAdapter = new EquipmentAdapter(home, list_equipment);
		lv_equipment.setAdapter(equipmentAdapter);
		// The load starts before the click listeners are attached; its reply arrives later through
		// mHandler.
		initData();
		initSource();
	}
	private void initSource()
	{
		//添加设备
		iv_add_equipment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				home.openFunction(107,null);
			}
		});
		
		//跳转到设备详情
		lv_equipment.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Bundle bd = new Bundle();
				// position indexes list_equipment directly, which matches the rows because the
				// adapter was given this same list.
				bd.putSerializable("equipment",  list_equipment.get(position));
				home.openFunction(108,bd);
			}
		});
	}
	
	

	private void initData() 
	{
		// Cancelling the prompt calls WSHelper.stopAllThread and then leaves the screen.
		home.showPrompt(new DialogInterface.OnCancelListener() 
		{

			@Override
			public void onCancel(DialogInterface dialog) 
			{
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
				"SearchEquipment", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() 
		{

			@Override
			public void callBack(Object obj) 
			{

				if (obj != null) 
				{
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) 
					{
						SoapObject soapobj_equipment = (SoapObject) soapObj.getProperty("tag");
						// The list is replaced only when the call succeeds. On failure the previous
						// entries stay on screen.
						// null when the house has no equipment
						List<Equipment> equipments = getequipmentInfo(soapobj_equipment);
						mHandler.obtainMessage(MSG_EQUIPMENT, equipments).sendToTarget();
					} else 
					{
						home.sendHandlerPrompt(msg);
					}
				} else 
				{
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// The prompt is also hidden here, so it closes on the failure paths, which post no
				// MSG_EQUIPMENT.
				home.hidePrompt();
			}
		});

	}
	/**
	 * Returns null, not an empty list, when the object is null or has no properties. A child that
	 * fails to cast or build is skipped with its stack trace printed, so three children with one
	 * bad gives two items.
	 */
	public List<Equipment> getequipmentInfo(SoapObject quipmentInfos) {
		List<Equipment> list = null;
		if (quipmentInfos != null) {
			int count = quipmentInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Equipment>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) quipmentInfos.getProperty(i);
					list.add(new Equipment(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
}
