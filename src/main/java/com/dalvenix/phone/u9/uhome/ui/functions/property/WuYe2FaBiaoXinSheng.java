/*
 * Lets the user write and submit a new feedback entry for the current house, with a title, content
 * and type. The constructor inflates the form, and init wires the type spinner, the submit button
 * and keyboard hiding. onClick checks the inputs and calls getDataFromNet. That method shows a
 * cancellable prompt and calls the AddFeedback SOAP operation. On success MyHandler's message 1
 * returns the app to the previous screen.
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
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe2FaBiaoXinSheng implements IFunction,View.OnClickListener {
	public static String tag = "WuYe";
	EditText xinshengbiaoti;
	EditText xinshengneirong; 
	Spinner xinshengleixing;//1－建议 2－咨询 3－批评 4－表扬
	String FBTitle;
	String FBContent;
	/**
	 * "0" means no type is chosen and blocks submitting; otherwise it holds "1" to "4".
	 */
	String FBType = "0";

	private Home home;
	private Handler mHandler;
	/**
	 * Static, so each new instance overwrites the title that every instance returns.
	 */
	private static String title;

	private ScrollView mScrollView;

	public WuYe2FaBiaoXinSheng(Home home) {
		this.home = home;
		title = "" + home.getResources().getString(R.string.fa_biao_xin_sheng_);
		mHandler = new MyHandler();
		mScrollView = (ScrollView) (home.inflate(R.layout.wuye_2_fabiaoxinsheng));
		init();
	}

	private void init() {
		xinshengbiaoti = (EditText) mScrollView.findViewById(R.id.xinshengbiaoti);
		xinshengneirong = (EditText) mScrollView.findViewById(R.id.xinshengneirong);
		xinshengleixing = (Spinner) mScrollView.findViewById(R.id.xinshengleixing);
		mScrollView.findViewById(R.id.quedingfabiao).setOnClickListener(this);
		// 获取适配器，使用传统Adapter
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(home, R.array.xinshengleixing, android.R.layout.simple_spinner_item);

		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xinshengleixing.setAdapter(adapter2);

		xinshengleixing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the spinner position plus one; for example, the third entry (position 2)
				// gives "3".
				FBType = "" + (position + 1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				FBType = "0";
			}
		});

		// Hides the soft keyboard when the spinner is touched. Returning false lets the spinner
		// still handle the touch and open.
		xinshengleixing.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) home
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	@Override
	public View getView() {
		return mScrollView;
	}

	@Override
	public int getParentType() {
		return 602;
	}

	@Override
	public int getFunctionType() {
		return 607;
	}

	@Override
	public void release() {
	}

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				home.back();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) home
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden on every click, before the button id is checked.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		Log.e(tag, "" + v.getId());
		switch (v.getId()) {
		case R.id.quedingfabiao:
			FBTitle = ""+ xinshengbiaoti.getText().toString();
			FBContent = ""+ xinshengneirong.getText().toString();
			// Submits only when the title and content are non-empty and a type is chosen;
			// otherwise the tap does nothing.
			if (FBTitle.isEmpty() || FBContent.isEmpty() || FBType.equals("0")) {
			}else {
				getDataFromNet();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the title, content and type held in the fields, as onClick last set them.
	 */
	private void getDataFromNet() {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the prompt stops the service threads and leaves this screen.
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("FBTitle", FBTitle);
		params.put("FBType", FBType);
		params.put("FBContent", FBContent);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property.example/", "AddFeedback", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// Unlike the list screen, isOk and message are read from inside the tag node. A
				// failure shows the server's message. Success shows a confirmation and sends
				// message 1 to go back.
				if (obj != null) {
					// 1.已经获取到SoapObject
					SoapObject soapobj = ((SoapObject) obj);
					// 2.在已经成功获取到SoapObject的情况下，在tag节点上获取SoapObject并解析
					SoapObject tag = (SoapObject) (soapobj.getProperty("tag"));

					boolean isSuccess = Boolean.parseBoolean(tag.getPropertyAsString("isOk"));
					String msg = tag.getPropertyAsString("message");

					if (!isSuccess) {
						home.sendHandlerPrompt(msg);
						return;
					}
					home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
					// Sent through the handler so home.back runs on the handler's thread, after
					// the confirmation prompt is queued.
					mHandler.obtainMessage(1).sendToTarget();
				} else {
					// A null response shows a general prompt and leaves the form as it is, so the
					// user can submit again.
					home.sendHandlerPrompt(R.string.wu_ye_ti_shi);
				}
				home.hidePrompt();
			}
		});
	}
	
	@Override
	public void callBack(Bundle data) {

	}

	@Override
	public boolean hasCallback() {
		// Returning false tells the host this screen takes no results, so its callBack stays
		// empty.
		return false;
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public String getTitle() {
		return title;
	}

}
