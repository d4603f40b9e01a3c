/*
 * Lets the user edit the server host saved under "domain" in the "cfg" preferences and rebuilds
 * the web-service addresses in Configs from it when saved. The constructor calls init, which
 * inflates the layout, looks up the views and fills the text box with the stored host. It then
 * calls initListener, which attaches the save handler. On save, the keyboard is hidden and an
 * empty entry is refused with a prompt. Otherwise the host is stored, the Configs URLs are
 * rebuilt, the cached house info and ads are cleared, and the screen moves to function 100.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;

public class DomainSetting implements IFunction, InitUtil {
	private Home home;
	private LinearLayout lloCurLayout;
	private SharedPreferences sp;
	private EditText edt_domain;
	private Button btn_system_setting;
	public DomainSetting(Home home){
		this.home = home;
		// init must run before initListener, because the click handler uses btn_system_setting and
		// edt_domain, which init assigns.
		init();
		initData();
		initListener();
	}
	
	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 900;
	}
	
	@Override
	public int getFunctionType() {
		return 902;
	}
	
	@Override
	public void release() {
		
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
	}
	
	@Override
	public void callBack(Bundle data) {
		
	}
	
	@Override
	public boolean hasCallback() {
		return false;
	}
	
	@Override
	public String getTitle() {
		return home.getString(R.string.yu_ming_she_zhi);
	}
	
	@Override
	public void init() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.domain_name);
		sp = home.getSharedPreferences("cfg", Context.MODE_PRIVATE);
		edt_domain = (EditText) lloCurLayout.findViewById(R.id.edt_domain);
		// Shows the last saved host, or the built-in default when nothing has been saved yet.
		edt_domain.setText(sp.getString("domain", "default-host.example"));
		btn_system_setting = (Button) lloCurLayout.findViewById(R.id.btn_system_setting);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		btn_system_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击按钮，收起键盘
				InputMethodManager imm=(InputMethodManager)home.getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(btn_system_setting.getWindowToken(), 0);
				
				String domain = edt_domain.getText().toString();
				// Only the exact empty string is refused; input made only of spaces is stored and
				// put into the URLs as typed.
				if (domain.equals("")) {
					home.sendHandlerPrompt(R.string.yu_ming_bu_neng_wei_kong);
				} else {
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("domain", domain);
					// commit writes synchronously, so the new host is on disk before the in-memory
					// Configs values are changed below.
					ed.commit();
					// 重新设置地址
					Configs.wsDomain = domain;
					// houseInfo and ConADs are set to null together with the address change,
					// dropping values obtained under the old host.
					Configs.houseInfo = null;
					Configs.newsUrl = "http://" + domain + "/webservice/ForNews/NewWebService.asmx";
					Configs.wsUrl = "http://" + domain + "/Webservice/UHomeHouse_Service.asmx";
					Configs.tgUrl = "http://" + domain + "/WebService/HouseGroupBuyService.asmx";
					// hdUrl and wyUrl are given the same address.
					Configs.hdUrl = "http://" + domain + "/WebService/PropertyManageService.asmx";
					Configs.wyUrl = "http://" + domain + "/WebService/PropertyManageService.asmx";
					Configs.addressUrl = "http://" + domain + "/WebService/CRMService.asmx";
					Configs.ConADs = null;
					
					// Navigation happens only after a save; an empty entry leaves the user on this
					// screen.
					home.skipTo(100, null);
				}
			}
		});
	}
}
