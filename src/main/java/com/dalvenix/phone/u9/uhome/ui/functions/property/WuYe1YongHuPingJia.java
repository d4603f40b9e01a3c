/*
 * Lets the user rate a repair (moukuai "1") or a feedback record (moukuai "2"). The constructor
 * casts the passed object to match, and takes its id and the two service method names. Submitting
 * reads the stars and text and shows a cancellable prompt before calling the rating method. After
 * that succeeds, the end method is called. When both succeed, MyHandler marks the local record as
 * status "2" with the submitted grade and text and skips to 609 or 610. Cancelling the prompt
 * stops all web-service threads and goes back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppPOAppraiseGrade;
import com.dalvenix.phone.u9.uhome.entity.AppPropertyOwnerFB;
import com.dalvenix.phone.u9.uhome.entity.AppReprotRepair;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe1YongHuPingJia implements IFunction, View.OnClickListener {
	public static String tag = "WuYe";
	AppPropertyOwnerFB mAppPropertyOwnerFB;
	RatingBar pingjiaxing;
	EditText pingjianeirong;
	TextView quedingpingjia;
	String AutoID;
	private Object mObject;

	private Home home;

	// "1" = repair, "2" = feedback
	String moukuai;
	private ScrollView mScrollView;

	/**
	 * moukuai must not be null. A value other than "1" or "2" leaves AutoID, method and endMethod
	 * null.
	 */
	public WuYe1YongHuPingJia(Home home, Object object, String moukuai) {
		this.home = home;
		title = home.getResources().getString(R.string.yong_hu_ping_jia) + "";
		mHandler = new MyHandler();
		this.moukuai = moukuai;
		mObject = object;
		if (moukuai.equals("1")) {
			AppReprotRepair mAppReprotRepair = (AppReprotRepair) mObject;
			AutoID = mAppReprotRepair.getAppPartialUser().getAppAutoID();
			method = "UserReprotRepairEstimation";
			endMethod = "UserReprotRepairEnd";
		} else if (moukuai.equals("2")) {
			mAppPropertyOwnerFB = (AppPropertyOwnerFB) mObject;
			AutoID = mAppPropertyOwnerFB.getAppPOFID();
			method = "UserFeedbackEstimation";
			endMethod = "UserFeedbackOver";

		}
		mScrollView = (ScrollView) home.inflate(R.layout.wuye_1_yonghupingjia);
		init();
	}

	private void init() {
		pingjiaxing = (RatingBar) mScrollView.findViewById(R.id.pingjiaxing);
		pingjianeirong = (EditText) mScrollView.findViewById(R.id.pingjianeirong);
		quedingpingjia = (TextView) mScrollView.findViewById(R.id.quedingpingjia);
		quedingpingjia.setOnClickListener(this);
	}

	@Override
	public View getView() {
		return mScrollView;
	}

	@Override
	public int getParentType() {
		// Gives 601 for repair, 602 for feedback and 0 for anything else.
		return moukuai.equalsIgnoreCase("1") ? 601 : moukuai.equalsIgnoreCase("2") ? 602
				: 0;
	}

	@Override
	public int getFunctionType() {
		return 608;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	String Grade;
	String Estimation;
	String method;
	String endMethod;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quedingpingjia:
			// The cast drops fractions, so 3.5 stars is sent as "3".
			Grade = (int) pingjiaxing.getRating() + "";
			Estimation = pingjianeirong.getText().toString();
			getDataFromNet();
			break;
		}
	}

	/**
	 * Ends the record once its rating is stored. Repair sends the id as "AppAutoID" and feedback
	 * as "AutoID", and success posts MSG_UPDATE.
	 */
	private void getDataFromNet2() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		if (moukuai.equals("1")) {
			params.put("AppAutoID", AutoID);
		} else {
			params.put("AutoID", AutoID);
		}
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property.example/", endMethod, Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						mHandler.obtainMessage(MyHandler.MSG_UPDATE).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// Runs after every outcome, so the prompt opened in getDataFromNet closes even
				// when this second call fails.
				home.hidePrompt();
			}
		});
	}

	/**
	 * The prompt's cancel handler stops all web-service threads and leaves the screen.
	 */
	private void getDataFromNet() {
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("AutoID", AutoID);
		params.put("Grade", Grade);
		params.put("Estimation", Estimation);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property.example/", method, Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
						// The end call starts only after the rating call reports success, so a
						// failed rating never ends the record.
						getDataFromNet2();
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
	 * Returns null for a null or childless object; otherwise it returns one AppPOAppraiseGrade for
	 * each child, each child cast to SoapObject.
	 */
	public List<AppPOAppraiseGrade> getAppPOAppraiseGrade(SoapObject soapObject) {
		List<AppPOAppraiseGrade> list = null;
		if (soapObject != null) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppPOAppraiseGrade>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					list.add(new AppPOAppraiseGrade(sobj));
				}
			}
		}
		return list;
	}

	@Override
	public void callBack(Bundle data) {
		if (moukuai.equalsIgnoreCase("1")) {
			AppReprotRepair repair = (AppReprotRepair) data.get("AppReprotRepair");

		} else if (moukuai.equalsIgnoreCase("2")) {
			AppPropertyOwnerFB fb = (AppPropertyOwnerFB) data.get("AppPropertyOwnerFB");

		}
	}

	private Handler mHandler;
	private boolean isupdate = false;

	@Override
	public boolean hasCallback() {
		return false;
	}

	private static String title;

	private class MyHandler extends Handler {
		static final int MSG_UPDATE = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				Bundle mBundle;
				// Writes status "2" and the submitted grade and text into the record held in
				// mObject before passing it on. The bundle keys match what WuYe1WeiXiu.callBack
				// reads for 609.
				isupdate = true;
				if (moukuai.equals("1")) {
					AppReprotRepair mAppReprotRepair = (AppReprotRepair) mObject;
					AppReprotRepair.AppPartialUser mAppPartialUser = mAppReprotRepair.getAppPartialUser();
					mAppPartialUser.setAppStatus("2");
					mAppPartialUser.setAppGrade(Grade);
					mAppPartialUser.setAppEstimation(Estimation);
					mBundle = new Bundle();
					mBundle.putSerializable("AppReprotRepair", mAppReprotRepair);
					home.skipTo(609, mBundle);
				} else if (moukuai.equals("2")) {
					AppPropertyOwnerFB mAppPropertyOwnerFB = (AppPropertyOwnerFB) mObject;
					mAppPropertyOwnerFB.setAppPOFFeedbackStatus("2");
					mAppPropertyOwnerFB.setAppPOFGrade(Grade);
					mAppPropertyOwnerFB.setAppPOFEstimation(Estimation);
					mBundle = new Bundle();
					mBundle.putSerializable("AppPropertyOwnerFB", mAppPropertyOwnerFB);
					home.skipTo(610, mBundle);
				}
				break;
			}
		}
	}

	@Override
	public String getTitle() {
		return title;
	}
}
