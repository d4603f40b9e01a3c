/*
 * Builds a repair-report form that either files a new report or edits the AppReprotRepair passed
 * in, backed by SOAP web-service calls. The constructor inflates the layout and calls init, which
 * wires the views and spinners and then fetches the option lists. Those results fill weizhi and
 * leixing, the backing lists of the two spinner adapters, and a MSG_LIST message refreshes the
 * spinners. Spinner selections write AppPlace and AppType, and a button click copies the two text
 * fields into AppTitle and AppContent before a submit or edit call reads all four. Successful
 * calls post to MyHandler, which navigates back through home, handing the updated report back in a
 * Bundle after an edit.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.APPPOReprotRepairType;
import com.dalvenix.phone.u9.uhome.entity.AppReprotRepair;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe1Baoxiu implements IFunction, View.OnClickListener{
	/** 
	 * 日志Tag 
	 */  
	public static String tag = WuYe1Baoxiu.class.getSimpleName();

	/**
	 * Static, so it is shared by all instances; each constructor overwrites it and getTitle
	 * returns the last value set.
	 */
	private static String title;
	
	/**
	 * Backing list of weizhiAdapter, appended to in place by the type fetch, so the adapter sees
	 * new items once notifyDataSetChanged runs.
	 */
	List<String> weizhi=new ArrayList<String>();
	List<String> leixing=new ArrayList<String>();
	List<com.dalvenix.phone.u9.uhome.entity.AppReprotRepair> mList;
	/**
	 * Set only when quedingwanbi is clicked, then sent by getDataFromNet1.
	 */
	String AppAutoID;
	/**
	 * AppType and AppPlace are written only by the spinner selection listeners, so they stay null
	 * until a spinner reports a selection.
	 */
	String AppType;
	String AppPlace;
	String AppTitle;
	String AppContent;
	private ScrollView mScrollView;
	private Home home;
	
	EditText baoxiubiaoti,baoxiushuoming;
	TextView quedingbaoxiu,quedingwanbi,weixiuwanbi;
	LinearLayout weixiuzhong;
	
	Spinner baoxiuweizi,baoxiuleixing;
	ArrayAdapter<String> weizhiAdapter, leixingAdapter;
	private Handler mHandler;
	/**
	 * Null means a new report and non-null means edit mode; this choice drives getParentType and
	 * the layout switch in MSG_LIST.
	 */
	AppReprotRepair mAppReprotRepair;

	public  WuYe1Baoxiu(Home home, AppReprotRepair mAppReprotRepair){
		this.home = home;
		title = "" + home.getResources().getString(R.string.wu_ye_bao_xiu);
		// A Handler built with no arguments binds to the current thread's Looper, so handleMessage
		// runs on that thread whichever thread posts to it.
		mHandler = new MyHandler();
		this.mAppReprotRepair = mAppReprotRepair;
		// The layout must be inflated before init, because init looks up every view inside
		// mScrollView.
		mScrollView = (ScrollView) home.inflate(R.layout.wuye_1_baoxiu);
		init();
	} 

	private class MyHandler extends Handler {
		static final int MSG_LIST = 0;
		static final int MSG_ADD = 1;
		static final int MSG_CHANGE = 2;
		static final int MSG_END = 3;
		AppReprotRepair.AppPartialUser mAppPartialUser;
		Bundle mBundle;
		
        @Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	case MSG_LIST:
        		// Adapters are notified first so the spinners hold their items before setSelection
        		// picks an index; in edit mode the submit button is hidden, weixiuzhong is shown
        		// and the fields are prefilled.
        		weizhiAdapter.notifyDataSetChanged();
        		leixingAdapter.notifyDataSetChanged();
        		if(mAppReprotRepair!=null){
        			quedingbaoxiu.setVisibility(View.INVISIBLE);
        			weixiuzhong.setVisibility(View.VISIBLE);
        			AppReprotRepair.AppPartialUser mAppPartialUser = mAppReprotRepair.getAppPartialUser();
        			if(mAppPartialUser!=null){
        				baoxiubiaoti.setText(""+Util.noNullString(mAppPartialUser.getAppTitle()));
        				baoxiushuoming.setText(""+Util.noNullString(mAppPartialUser.getAppContent()));
        				// Matching ignores case, and the loop does not stop at a hit, so the last
        				// match wins; for example, weizhi ["A", "b"] with place "B" selects index
        				// 1, and no match leaves the default selection.
        				for(int i=0;i<weizhi.size();i++){
        					if(mAppPartialUser.getAppPlace().equalsIgnoreCase(weizhi.get(i))){
        						baoxiuweizi.setSelection(i);
        					}
        				}
        				for(int i=0;i<leixing.size();i++){
        					if(mAppPartialUser.getAppType().equalsIgnoreCase(leixing.get(i))){
        						baoxiuleixing.setSelection(i);
        					}
        				}
        			}
        		}
        		   		
        		break;
        	// A new report was filed, so go back with no data.
        	case MSG_ADD:
        		home.back();
        		break;
        	// Copies the four submitted values into the report's AppPartialUser and returns the
        	// report in a Bundle under "AppReprotRepair".
        	case MSG_CHANGE:
        		mAppPartialUser = mAppReprotRepair.getAppPartialUser();
        		mAppPartialUser.setAppType(AppType);
        		mAppPartialUser.setAppPlace(AppPlace);
        		mAppPartialUser.setAppTitle(AppTitle);
        		mAppPartialUser.setAppContent(AppContent);
        		mAppReprotRepair.setAppPartialUser(mAppPartialUser);
        		mBundle = new Bundle();
				mBundle.putSerializable("AppReprotRepair",mAppReprotRepair);
				home.back(mBundle);
        		break;
        	// Marks the status "2" and sets JumpPingFen, the same result as a weixiuwanbi click.
        	case MSG_END:
        		mAppPartialUser = mAppReprotRepair.getAppPartialUser();
        		mAppPartialUser.setAppStatus("2");
        		mAppReprotRepair.setAppPartialUser(mAppPartialUser);
        		mAppReprotRepair.setJumpPingFen(true);
        		mBundle = new Bundle();
				mBundle.putSerializable("AppReprotRepair",mAppReprotRepair);
				home.back(mBundle);
        		break;
        	}
        }
	};
	private void getPostionTypeDataFromNet(){
        // Shows a progress prompt; cancelling it stops all web-service threads and leaves this
        // screen.
        home.showPrompt(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Util.noNullString(Configs.houseInfo.getHouseKey()));
		params.put("HouseID", Util.noNullString(Configs.houseInfo.getHouseID()));

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property-service.example/", "GetReprotRepairType", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack(){
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					// Boolean.parseBoolean treats any text other than "true" (ignoring case), or
					// null, as failure.
					boolean  isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if(isSuccess){
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						List<com.dalvenix.phone.u9.uhome.entity.APPPOReprotRepairType> list=getAPPPOReprotRepairType(soapobj);
						if(list!=null){
							Log.e(tag, "mList.size()"+list.size());
							for(APPPOReprotRepairType mApppoReprotRepairType:list){
								// Items whose PORRT_DataType is "1" go to leixing and all others
								// to weizhi; the lists are appended to and never cleared.
								if(mApppoReprotRepairType.getPORRT_DataType().equals("1")){
									leixing.add(mApppoReprotRepairType.getPORRT_Name());
								}else{
									weizhi.add(mApppoReprotRepairType.getPORRT_Name());
								}
							}
							// Sent only when the list is non-null; an empty "tag" yields null, so
							// the spinners stay empty and no prefill happens.
							mHandler.obtainMessage(MyHandler.MSG_LIST).sendToTarget();
						}

					}else{
						home.sendHandlerPrompt(msg);
					}
				}else{
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// Runs on every path through the callback, closing the prompt opened at the start
				// of the fetch.
				home.hidePrompt();
			}});
	}
	
	/**
	 * Wraps each child of the SOAP object in an APPPOReprotRepairType; it returns null for null
	 * input or zero children, so a non-null result always holds at least one item.
	 */
	public List<APPPOReprotRepairType> getAPPPOReprotRepairType(SoapObject soapObject) {
		List<APPPOReprotRepairType> list = null;
		if (soapObject != null) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<APPPOReprotRepairType>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					APPPOReprotRepairType mAppPOReprotRepairType = new APPPOReprotRepairType(sobj);
					list.add(mAppPOReprotRepairType);
				}
			}
		}
		return list;
	}
	
	private void init(){

		baoxiubiaoti = (EditText) mScrollView.findViewById(R.id.baoxiubiaoti);
		baoxiushuoming = (EditText) mScrollView.findViewById(R.id.baoxiushuoming);
		quedingbaoxiu = (TextView) mScrollView.findViewById(R.id.quedingbaoxiu);		
		weixiuzhong = (LinearLayout) mScrollView.findViewById(R.id.weixiuzhong);
		weixiuwanbi = (TextView) mScrollView.findViewById(R.id.weixiuwanbi);		
		quedingwanbi = (TextView) mScrollView.findViewById(R.id.quedingwanbi);
		
		quedingbaoxiu.setOnClickListener(this);
		weixiuwanbi.setOnClickListener(this);
		quedingwanbi.setOnClickListener(this);
		// Hidden until MSG_LIST shows it in edit mode.
		weixiuzhong.setVisibility(View.GONE);
		
		baoxiuweizi = (Spinner) mScrollView.findViewById(R.id.baoxiuweizi);
		baoxiuleixing = (Spinner) mScrollView.findViewById(R.id.baoxiuleixing);

		weizhiAdapter = new ArrayAdapter<String>(home, android.R.layout.simple_spinner_item, weizhi);
		weizhiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		baoxiuweizi.setAdapter(weizhiAdapter);
		baoxiuweizi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AppPlace = weizhi.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		// Hides the soft keyboard when the spinner is touched and returns false, so the spinner
		// still handles the touch and opens its dropdown.
		baoxiuweizi.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (imm.isActive()) {
		        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        }
				return false;
			}
		});
		baoxiuleixing.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (imm.isActive()) {
		        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        }
				return false;
			}
		});
		
		leixingAdapter = new ArrayAdapter<String>(home, android.R.layout.simple_spinner_item, leixing);
		leixingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		baoxiuleixing.setAdapter(leixingAdapter);
		baoxiuleixing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AppType = leixing.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {					
			}			
		});

		// Called last, after both adapters are attached, because the callback fills their backing
		// lists.
		getPostionTypeDataFromNet();
	}



	@Override
	public View getView() {
		return mScrollView;
	}

	@Override
	public int getParentType() {
		// Returns 609 in edit mode and 601 for a new report.
		return mAppReprotRepair!=null?609:601;
	}

	@Override
	public int getFunctionType() {
		return 606;
	}

	@Override
	public void release() {}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Log.e(tag, ""+v.getId());
		// The keyboard is hidden on every click, before the branch is chosen.
		InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		switch(v.getId()){
		case R.id.quedingbaoxiu:
			// Title and content are both required; an empty one shows a prompt and breaks out with
			// no call, while whitespace-only text passes.
			AppTitle = ""+baoxiubiaoti.getText().toString();
			AppContent = ""+baoxiushuoming.getText().toString();
			if(AppTitle.isEmpty()){
				home.sendHandlerPrompt(home.getResources().getString(R.string.bao_xiu_biao_ti));
				break;
			}
			if(AppContent.isEmpty()){
				home.sendHandlerPrompt(home.getResources().getString(R.string.bao_xiu_nei_rong));
				break;
			}
			getDataFromNet();
		    break;
		case R.id.weixiuwanbi:
			// Makes no network call; it marks the report status "2", sets JumpPingFen and returns
			// the report to the previous screen.
			AppReprotRepair.AppPartialUser mAppPartialUser = mAppReprotRepair.getAppPartialUser();
			mAppPartialUser.setAppStatus("2");
    		mAppReprotRepair.setAppPartialUser(mAppPartialUser);
    		mAppReprotRepair.setJumpPingFen(true);
    		Bundle mBundle = new Bundle();
			mBundle.putSerializable("AppReprotRepair",mAppReprotRepair);
			home.back(mBundle);
	        break;
		case R.id.quedingwanbi:
			  // The edit call identifies the existing record by its AppAutoID.
			  AppAutoID = mAppReprotRepair.getAppPartialUser().getAppAutoID();
			AppTitle = ""+baoxiubiaoti.getText().toString();
			AppContent = ""+baoxiushuoming.getText().toString();
			if(AppTitle.isEmpty()){
				home.sendHandlerPrompt(home.getResources().getString(R.string.bao_xiu_biao_ti));
				break;
			}
			if(AppContent.isEmpty()){
				home.sendHandlerPrompt(home.getResources().getString(R.string.bao_xiu_nei_rong));
				break;
			}
			getDataFromNet1();
	        break;
		}	
	}

	/**
	 * Submits a new report through "UserReprotRepair2"; on success it prompts and posts MSG_ADD,
	 * and a null response shows wu_ye_ti_shi.
	 */
	private void getDataFromNet(){

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Util.noNullString(Configs.houseInfo.getHouseKey()));
		params.put("HouseID", Util.noNullString(Configs.houseInfo.getHouseID()));
		params.put("AppType", AppType);
		params.put("AppPlace", AppPlace);
		params.put("AppTitle", AppTitle);
		params.put("AppContent", AppContent);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property-service.example/", "UserReprotRepair2", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack(){
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					boolean  isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if(isSuccess){
						home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
						mHandler.obtainMessage(MyHandler.MSG_ADD).sendToTarget();
					}else{
						home.sendHandlerPrompt(msg);
					}
				}else{
					home.sendHandlerPrompt(R.string.wu_ye_ti_shi);
				}
			}});

	}

	/**
	 * Sends the same fields as getDataFromNet plus AppAutoID to "UserReprotRepairEdit"; on success
	 * MSG_CHANGE writes the sent values back into mAppReprotRepair, so the returned object matches
	 * what was saved.
	 */
	private void getDataFromNet1(){

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Util.noNullString(Configs.houseInfo.getHouseKey()));
		params.put("HouseID", Util.noNullString(Configs.houseInfo.getHouseID()));
		params.put("AppAutoID", AppAutoID);
		params.put("AppType", AppType);
		params.put("AppPlace", AppPlace);
		params.put("AppTitle", AppTitle);
		params.put("AppContent", AppContent);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property-service.example/", "UserReprotRepairEdit", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack(){
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					boolean  isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if(isSuccess){
						home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
						mHandler.obtainMessage(MyHandler.MSG_CHANGE).sendToTarget();
					}else{
						home.sendHandlerPrompt(msg);
					}
				}else{
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					}
				}});

			}





	/**
	 * A no-op; hasCallback returns false below.
	 */
	@Override
	public void callBack(Bundle data) {
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
