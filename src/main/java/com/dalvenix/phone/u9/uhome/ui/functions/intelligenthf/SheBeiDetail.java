/*
 * Shows one equipment record on an inflated detail layout and lets the user delete or edit it. The
 * constructor inflates the view in initSource, fills it in initData and wires the buttons in
 * listener, in that order, because the later two use the view fields initSource sets. Deleting
 * asks for confirmation, calls the DeleteEquipment web service with the house key and equipment
 * ID, and on success posts MSG_DELETEEQUIPMENT to mHandler, which shows a prompt and skips to
 * function 106. callBack ignores its bundle and redisplays mEquipment in the same views.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class SheBeiDetail implements IFunction {
	private View lloCurLayout;
	private TextView tv_shebeiname
	, tv_devid
		, tv_shebeipwd
		, tv_shebei_type
		, tv_chajian_type, port1, port2
		, tv_shebei_IP, txt_devid
		, txt_shebei_IP, txt_port1;
	private Home home;
	/**
	 * The only message code mHandler acts on; the delete reply posts it on success.
	 */
	private static final int MSG_DELETEEQUIPMENT = 10;	
	private Button remove_shebei;
	private ImageView img_she_bei_xiu_gai;
	private Handler mHandler;
	//预载设备实体
	private Equipment mEquipment;
	private LinearLayout ll_port2,ll_port1,ll_shebei_IP;

	public SheBeiDetail(Home home,Equipment equipment) 
	{
		this.home = home;
		// The no-argument Handler binds to the Looper of the thread running this constructor, so
		// the post-delete screen change runs on that thread.
		mHandler =  new MyHandler() ;
		//预载设备实体
		mEquipment = equipment;
		equipment_detail(mEquipment);
	}
	/**
	 * Reacts only to MSG_DELETEEQUIPMENT: it shows the success prompt and skips to function type
	 * 106, which is the type SheBeiGuanLi reports, so the equipment list appears again; any other
	 * code is ignored.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DELETEEQUIPMENT:
				home.sendHandlerPrompt(R.string.shan_chu_cheng_gong);
				home.skipTo(106, null);
			break;
			}}
}

	@Override
	public View getView() 
	{
		return lloCurLayout;
	}

	@Override
	public int getParentType()
	{
		// 106 is SheBeiGuanLi's function type, so the equipment list is this screen's parent.
		return 106;
	}

	@Override
	public int getFunctionType() 
	{
		return 108;
	}
	
	@Override
	public void release() 
	{
				
		
	}
	@Override
	public Home.QuickBtnGroup getQuickType() {
		
		return Home.QuickBtnGroup.APPLIANCE;
	}

	@Override
	public void callBack(Bundle data)
	{
		// The bundle is not read; the views are refilled from mEquipment as it now stands.
		initData(mEquipment);
	}
	@Override
	public boolean hasCallback()
	{
		
		return true;
	}
	@Override
	public String getTitle()
	{
		
		return home.getString(R.string.she_bei_xiang_qing);
	}

	/**
	 * Needs home already set, because initSource inflates through it; initData and listener then
	 * use the widgets initSource found.
	 */
	public void equipment_detail(Equipment equipment)
	{
		initSource();
		initData(equipment);
		listener(equipment);
	}
	
	private void listener(final Equipment equipment)
	{
	remove_shebei.setOnClickListener(new View.OnClickListener() 
	{	
	@SuppressLint("NewApi")
		@Override
	public void onClick(View v) 
	{
		// Builds the confirm dialog from the dialogtext layout; only the positive button sends the
		// delete request.
		AlertDialog.Builder alter = new AlertDialog.Builder(home,R.style.AlertDialogCustom);
		View view = View.inflate(Home.instance, R.layout.dialogtext, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView body = (TextView) view.findViewById(R.id.dialog_body);
		title.setText(R.string.ti_shi);
		body.setText(R.string.shi_fou_shan_chu_she_bei);
		alter.setView(view).setPositiveButton(home.getResources().getString(R.string.que_ding), new DialogInterface.OnClickListener() {
		
	
	 @Override
	public void onClick(DialogInterface dialog, int which) 
	 {
		// The request carries the current house key and this equipment's ID.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey());
		params.put("equipmentID",equipment.getEquipmentID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
				"DeleteEquipment", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() 
		{	
		 @Override
		public void callBack(Object obj) 
		 {
			// A null reply shows the generic failure prompt, and isOk false shows the server's
			// message. Boolean.parseBoolean returns false for anything other than "true" (ignoring
			// case), so an unexpected flag counts as a failure.
			if (obj != null) 
			{
				SoapObject soapObj = (SoapObject) obj;
				boolean isSuccess = Boolean.parseBoolean(soapObj
				.getPropertyAsString("isOk"));
				String msg = soapObj.getPropertyAsString("message");
				if (isSuccess)
				{
				// The screen change goes through mHandler instead of calling home.skipTo here, so
				// it runs on the handler's thread.
				mHandler.obtainMessage(MSG_DELETEEQUIPMENT).sendToTarget();

				} else 
				{
					home.sendHandlerPrompt(msg);
				}
			} else 
			{
				home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
			}
		}
	});
	}
});
		// Cancel adds nothing; the dialog only dismisses itself.
		alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao), new DialogInterface.OnClickListener() {
			
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				
				
			}
		});
		alter.create().show();
	}
	});

	//修改
	img_she_bei_xiu_gai.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Passes the equipment to function 109 under the key "equipment", the same key
			// SheBeiGuanLi uses when it opens this screen.
			Bundle data = new Bundle();
			data.putSerializable("equipment", equipment);
			home.openFunction(109, data);
		}
	});
	}
	private void initData(Equipment equipment) {
		
		
		tv_shebeiname.setText(equipment.getEquipmentTerminal());
		tv_shebei_IP.setText(equipment.getEquipmentIP());
		// A failure here is swallowed and the remaining fields still fill in. If setting port1
		// throws, port2 keeps its previous text.
		try {
			port1.setText(equipment.getEquipmentPort());
			port2.setText(equipment.getEquipmentPort1());
		} catch (Exception e) {
			
		}
		
		tv_devid.setText(equipment.getEquipmentName());
		tv_shebeipwd.setText(equipment.getEquipmentPWD());
		// If the type ID is outside 0–4, type stays empty and the port 2 row and labels keep
		// whatever the layout or an earlier call left.
		String type = "";
		switch (equipment.getEquipmentTypeID()) 
		{
		case 0:
			txt_devid.setText("设备机身号：");
			ll_port2.setVisibility(View.VISIBLE);
			txt_port1.setText("通讯端口1：");
			type = home.getResources().getString(R.string.she_bei_A);
			break;
	
		// Type 1 is the only case that hides the second port row and labels the single port
		// without a number.
		case 1:
			txt_devid.setText("设备用户名：");
			ll_port2.setVisibility(View.GONE);
			txt_port1.setText("通讯端口：");
			type = home.getResources().getString(
					R.string.shi_ping_jian_kong_she_bei);
			break;
		case 2:
			txt_devid.setText("设备机身号：");
			ll_port2.setVisibility(View.VISIBLE);
			txt_port1.setText("通讯端口1：");
			type = home.getResources().getString(R.string.she_bei_B);
			break;
		case 3:
			txt_devid.setText("设备机身号：");
			ll_port2.setVisibility(View.VISIBLE);
			txt_port1.setText("通讯端口1：");
			type = home.getResources().getString(R.string.she_bei_C);
			break;

		case 4:
			txt_devid.setText("设备机身号：");
			ll_port2.setVisibility(View.VISIBLE);
			txt_port1.setText("通讯端口1：");
			type = home.getResources().getString(R.string.wang_guang);
			break;
		}
		tv_shebei_type.setText(type);
		// The identify checks run after the type switch and can override it. "33" and "34" replace
		// the type text, and "34" also hides the IP and both port rows and relabels the ID field.
		// For example, type ID 0 with identify "34" first shows the port 2 row and then hides it
		// again. An identify that matches none of these leaves the plug-in type blank.
		String type2 = "";

		if (equipment.getEquipmentIdentify().equals("000000-A")) {
			type2 = home.getResources().getString(R.string.U9TCP);
			
	
		} else if (equipment.getEquipmentIdentify().equals("000000-B")) {
			type2 = home.getResources().getString(R.string.U9UDP);
			
			
		}else if (equipment.getEquipmentIdentify().equals("32")) {
			type2 = home.getResources().getString(R.string.H3);
			
		
		}else if (equipment.getEquipmentIdentify().equals("99")) {
			type2 = home.getResources().getString(R.string.F);
			
			
		}else if (equipment.getEquipmentIdentify().equals("33")) {
			tv_shebei_type.setText( home.getResources().getString(R.string.shi_ping_jian_kong_she_bei));
			type2 = home.getResources().getString(R.string.onvif);
		}else if (equipment.getEquipmentIdentify().equals("34")) {
			txt_devid.setText("UID：");
			ll_port2.setVisibility(View.GONE);
			ll_port1.setVisibility(View.GONE);
			ll_shebei_IP.setVisibility(View.GONE);
			txt_shebei_IP.setText("UID:");
			tv_shebei_type.setText( home.getResources().getString(R.string.shi_ping_jian_kong_she_bei));
			type2 = "H3(P2P)";
		}
		
		tv_chajian_type.setText(type2);
	
	}
	/**
	 * Inflates she_bei_detail and caches every widget the later steps use. Each lookup assumes its
	 * ID exists in that layout.
	 */
	private  void initSource()
	{
		
		lloCurLayout = home.inflate(R.layout.she_bei_detail);
		tv_shebeiname = (TextView)lloCurLayout.findViewById(R.id.tv_shebeiname);
		tv_chajian_type = (TextView)lloCurLayout.findViewById(R.id.tv_chajian_type);
		tv_shebei_IP = (TextView)lloCurLayout.findViewById(R.id.tv_shebei_IP);
		port1 = (TextView)lloCurLayout.findViewById(R.id.port1);
		port2 = (TextView)lloCurLayout.findViewById(R.id.port2);
		tv_devid = (TextView)lloCurLayout.findViewById(R.id.tv_devid);
		tv_shebeipwd = (TextView)lloCurLayout.findViewById(R.id.tv_shebeipwd);
		tv_shebei_type = (TextView)lloCurLayout.findViewById(R.id.tv_shebei_type);
		remove_shebei = (Button)lloCurLayout.findViewById(R.id.remove_shebei);
		img_she_bei_xiu_gai = (ImageView)lloCurLayout.findViewById(R.id.img_xiu_gai);
		txt_devid = (TextView)lloCurLayout.findViewById(R.id.txt_devid);
		txt_port1 = (TextView)lloCurLayout.findViewById(R.id.txt_port1);
		ll_port2 = (LinearLayout)lloCurLayout.findViewById(R.id.ll_port2);
		ll_shebei_IP = (LinearLayout)lloCurLayout.findViewById(R.id.ll_shebei_IP);
		ll_port1 = (LinearLayout)lloCurLayout.findViewById(R.id.ll_port1);
		txt_shebei_IP = (TextView)lloCurLayout.findViewById(R.id.txt_shebei_IP);
	}
	
	
}
