/*
 * Lets the user write and submit a reply to one owner feedback entry. The constructor inflates the
 * layout and wires the submit button. onClick checks the typed text and, if it passes,
 * getDataFromNet sends it with the current house's key and ID to the AddFeedbackAnswer web
 * service. A confirmed success goes through MyHandler as message 0, which returns to the previous
 * screen with the feedback entry in a Bundle. FBContent and FBA_POFID are set in onClick just
 * before the request reads them.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppPropertyOwnerFB;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.ksoap2.serialization.SoapObject;

public class WuYe2Huifu implements IFunction,View.OnClickListener {
	private Home home;
	AppPropertyOwnerFB mAppPropertyOwnerFB;
	/**
	 * Static, so each new instance overwrites the title that getTitle returns for every instance.
	 */
	private static String title;
	public static String tag = "";
	EditText huifuneirong;
	TextView tijiaohuifu;
	String FBContent = "";
	String FBA_POFID = "";
	private ScrollView mScrollView;
	private Handler mHandler;

	public WuYe2Huifu(Home home, AppPropertyOwnerFB mAppPropertyOwnerFB) {
		this.home = home;
		title = home.getResources().getString(R.string.ye_zhu_xin_sheng) + "";
		this.mAppPropertyOwnerFB = mAppPropertyOwnerFB;
		// A Handler built with no arguments binds to the constructing thread's looper, so the
		// web-service callback posts here instead of calling home.back itself.
		mHandler = new MyHandler();
		mScrollView = (ScrollView) home
				.inflate(R.layout.wuye_2_xinshenghuifu);
		init();
	}

	
	private void init(){
		huifuneirong = (EditText) mScrollView.findViewById(R.id.huifuneirong);
		tijiaohuifu = (TextView) mScrollView.findViewById(R.id.tijiaohuifu);
		tijiaohuifu.setOnClickListener(this);
	}
	
			

	/**
	 * 过滤特殊字符串
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Removes any of < > & ' " \ % ; from the text, so "a<b;" becomes "ab".
		String regEx = "[<>&'\"\\\\%;]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}
	
	
	private void getDataFromNet() {
		
		home.showPrompt();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("FBContent", FBContent);
		params.put("FBA_POFID", FBA_POFID);
		

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property.example/", "AddFeedbackAnswer",
				Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				// A null result is treated as a failed call. A non-null result must have both the
				// outer isOk and the nested tag's isOk parse as true before success is signalled.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						SoapObject so = (SoapObject) soapObj.getProperty("tag");
						boolean isOk = Boolean.parseBoolean(so.getPropertyAsString("isOk"));
						if (isOk) {

							mHandler.obtainMessage(0).sendToTarget();
						}
						so.getPropertyAsString("message");

					}
				} else {
					home.sendHandlerPrompt(R.string.wu_ye_ti_shi);
				}
				// Runs on every branch, so the prompt shown at the start is always hidden.
				home.hidePrompt();
			}
		});
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) home
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// 隐藏
		switch (v.getId()) {
		case R.id.tijiaohuifu:
			// Read at click time, so the request always targets the entry this screen was opened
			// with.
			FBA_POFID = ""+ mAppPropertyOwnerFB.getAppPOFID();
			
			FBContent = "" + huifuneirong.getText().toString();
			// Only a completely empty string is rejected here.
			if(FBContent.equals("")){
				home.sendHandlerPrompt(home.getResources().getString(R.string.qing_shu_ru_xin_sheng_nei_rong));
			}
			else{
				//提交到服务器
				if (!StringFilter(FBContent).equals(FBContent.trim())) {
					// The filtered text is compared with the trimmed input, so edge whitespace
					// alone passes, while "a&b" filters to "ab" and is rejected.
					home.sendHandlerPrompt(home.getResources().getString(R.string.nei_rong_han_you_te_shu_chr));
				} else {
					getDataFromNet();
				}
			}
			break;
		}

	}
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 0://提交数据成功的消息
				Bundle mBundle=new Bundle();
				// The caller receives the same feedback entry back under the key
				// "AppPropertyOwnerFB".
				mBundle.putSerializable("AppPropertyOwnerFB",mAppPropertyOwnerFB);
				home.back(mBundle);
				
				break;
			}
			
		}
		
		
	}
	@Override
	public void callBack(Bundle bundle) {
		
	}

	@Override
	public boolean hasCallback() {
		// Returning false goes with the empty callBack above, since this screen expects no result
		// from another screen.
		return false;
	}

	@Override
	public View getView() {
		return mScrollView;
	}

	@Override
	public int getParentType() {
		return 610;
	}

	@Override
	public int getFunctionType() {
		return 613;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void release() {
		
		
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

}
