/*
 * Shows the logged-in household's profile and handles logout, password and profile navigation, and
 * re-login. The constructor inflates the layout, wires listeners, then fills the text fields from
 * Configs.houseInfo. initData also requests the point balance from a web service and downloads the
 * profile photo. Every async result is posted to mHandler, which updates views or navigates.
 * Logout calls the web service, then clears stored credentials, shake-to-open and Bluetooth unlock
 * state, sessions and other activities. callBack re-logs in with the stored credentials and
 * refreshes the fields through MSG_INFO.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.brirolor.cocmuh.activity.SettingActivity;
import com.brirolor.cocmuh.process.BluetoothLoop;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.yzx.api.UCSService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * @类名: UserInfo
 * @功能描述: 个人信息界面
 * 
 */
public class UserInfo implements IFunction, InitUtil {

	/**
	 * Message codes for mHandler; async callbacks post these instead of touching views directly.
	 */
	private static final int MSG_PHOTO = 10;
	private static final int MSG_INFO = 20;
	private static final int MSG_TOAST = 30;
	private static final int MSG_EXITLOGIN = 40;
	private static final int MSG_EXITLOGIN_FAIL = 41;
	private static final int POINT = 50;

	/**
	 * 当前要显示的视图
	 */
	private View lloCurLayout;
	private Home home;
	private TextView setting_account, setting_community, setting_name,setting_phone,setting_mobilephone,
			setting_email, setting_qq, setting_adress,point;
	private Button bt_xiugai_mima, bt_exit_login;
	private ImageView iv_setting_xiugai,user_photo;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj carries the target ImageView, and the bitmap travels in the data Bundle under
			// "bm".
			case MSG_PHOTO:
				ImageView imgIcn = (ImageView) msg.obj;
				Bundle backData = msg.getData();
				Bitmap bm = backData.getParcelable("bm");
				imgIcn.setImageBitmap(bm);
				break;
			case MSG_INFO:
				// Reached after relogin replaces Configs.houseInfo, so the fields are redrawn from
				// the new data. This also re-requests points and the photo.
				initData();
				break;
			case MSG_TOAST:
				String message = (String) msg.obj;
				PromptTool.showToast(message);
				break;
			case MSG_EXITLOGIN:
				PromptTool.showToast(R.string.tui_chu_cheng_gong);
				// Both logout outcomes go to function 100; only success shows a toast first.
				home.skipTo(100, null);
				break;
			case MSG_EXITLOGIN_FAIL:
				home.skipTo(100, null);
				break;
			case POINT:
				String num=(String) msg.obj;
				// The balance is kept in Configs as well as shown on screen.
				Configs.jifen=num;
				point.setText(num);
				break;
			}
		}
	};

	public UserInfo(Home home) {
		this.home = home;
		information_view();
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 1100;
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
		// The incoming bundle is ignored; any callback triggers a fresh login.
		relogin();
		
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.ge_ren_she_zhi);
	}

	/**
	 * init must come first because initListener and initData both use the views it looks up.
	 */
	private void information_view() {
		init();
		initListener();
		initData();
	}

	@Override
	public void init() {
		lloCurLayout = (View) home.inflate(R.layout.user_setting);

		user_photo=(ImageView) lloCurLayout.findViewById(R.id.user_photo);
		setting_account = (TextView) lloCurLayout.findViewById(R.id.setting_account);
		setting_community = (TextView) lloCurLayout.findViewById(R.id.setting_community);
		setting_name = (TextView) lloCurLayout.findViewById(R.id.setting_name);
		setting_phone = (TextView) lloCurLayout.findViewById(R.id.setting_phone);
		setting_mobilephone = (TextView) lloCurLayout.findViewById(R.id.setting_mobilephone);
		setting_email = (TextView) lloCurLayout.findViewById(R.id.setting_email);
		setting_qq = (TextView) lloCurLayout.findViewById(R.id.setting_qq);
		setting_adress = (TextView) lloCurLayout.findViewById(R.id.setting_adress);
		point = (TextView) lloCurLayout.findViewById(R.id.point);
		iv_setting_xiugai = (ImageView) lloCurLayout.findViewById(R.id.iv_setting_xiugai);
		bt_xiugai_mima = (Button) lloCurLayout.findViewById(R.id.bt_xiugai_mima);
		bt_exit_login = (Button) lloCurLayout.findViewById(R.id.bt_exit_login);
	}

	@Override
	public void initListener() {
		bt_xiugai_mima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				home.openFunction(1110, null);
			}
		});
		bt_exit_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The prompt shown here is hidden in every branch of the callback below.
				home.showPrompt();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("houseKey", Configs.houseInfo.getHouseKey());
				WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/", "ToLogOut", Configs.wsUrl, params);
				WSHelper.callWS(ps, new WSHelper.WSCallBack() {

					@Override
					public void callBack(Object obj) {
						// A null result means no response. It only clears houseInfo, leaving the
						// in-memory credentials and the shake, Bluetooth and session state
						// untouched.
						if (obj != null) {
							SoapObject soapObj = (SoapObject) obj;
							boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
							if (isSuccess) {
								// Only a confirmed logout erases the saved login in the "cfg"
								// preferences; a refused one clears just the in-memory copies.
								SharedPreferences prefs = home.getSharedPreferences("cfg", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("loginName", "");
								editor.putString("loginPwd", "");
								editor.commit();
								Configs.houseInfo = null;
								Configs.userName = "";
								Configs.pwd = "";
								mHandler.obtainMessage(MSG_EXITLOGIN).sendToTarget();
								home.hidePrompt();
							} else {
								Configs.houseInfo = null;
								Configs.userName = "";
								Configs.pwd = "";
								mHandler.obtainMessage(MSG_EXITLOGIN_FAIL).sendToTarget();
								home.hidePrompt();
							}
							
						//***************清除摇一摇开门密码相关的信息**************
							SPU.removePwd(home);
							SPU.setShakeDoor(home, "", "");
							SPU.setShakeable(home, false);
							
						//***************停止掉蓝牙服务**************
							if(!BluetoothLoop.isStop){
								home.sendBroadcast(new Intent("com.brirolor.cocu9h.action.bt_unlock.close"));
							}
							SPU.setBTUnlockState(home, false);
							
						//***************清除session**************
							TCSessionManager.get().clear();
							
							//结束除设置页面以外的所有Activity
							BaseApplication application = (BaseApplication) home.getApplication();
							// Finishes every tracked activity except the SettingActivity one.
							application.getActivityManager().finishAllActivityExceptOne(SettingActivity.class);
							
							//清理语音对讲功能的服务
							UCSService.uninit();
						} else {
							Configs.houseInfo = null;
							mHandler.obtainMessage(MSG_EXITLOGIN_FAIL).sendToTarget();
							home.hidePrompt();
						}
						home.hidePrompt();
					}
				});
			}
		});
		
		point.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				home.openFunction(1140, null);
			}
		});

		iv_setting_xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				home.openFunction(1120, null);
			}
		});

		setting_community.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				home.openFunction(1160, null);
			}
		});

		setting_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call. The number is read from the view at click time.
					Uri uri = Uri
							.parse("tel:"+setting_phone.getText().toString());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					home.startActivity(intent);
			}
		});
		
		setting_mobilephone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					Uri uri = Uri
							.parse("tel:"+setting_mobilephone.getText().toString());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					home.startActivity(intent);
			}
		});
	}




	@Override
	public void initData() {
		// Requires Configs.houseInfo to be non-null; it is set by login and cleared by logout.
		setting_account.setText(Configs.houseInfo.getHouseLoginName());
		setting_community.setText(Configs.houseInfo.getHouseCommunityName());
		// The underline marks the three fields that have click listeners.
		setting_community.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		setting_name.setText(Configs.houseInfo.getHouseName());
		setting_phone.setText(Configs.houseInfo.getHousePhone());
		setting_phone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		setting_mobilephone.setText(Configs.houseInfo.getHouseMobile());
		setting_mobilephone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		setting_email.setText(Configs.houseInfo.getHouseMail());
		setting_qq.setText(Configs.houseInfo.getHouseQQ());
		setting_adress.setText(Configs.houseInfo.getHouseAddress());
		
		// 获取积分值
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/",
				"SearchCurHouseCurrency", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						// Only a successful reply updates the balance; a refused or malformed one
						// leaves the current text.
						if (isSuccess) {
							// The "tag" property is cast straight to String and passed to the
							// handler as obj.
							String num = (String) soapObj.getProperty("tag");
							mHandler.obtainMessage(POINT,num).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		ImageLoader.start(Configs.houseInfo.getHousePicPath(), 90000, new ImageLoader.DownloadCallback() {
			
			@Override
			public void finish(Bitmap bm) {
				// A null bitmap leaves the current photo unchanged.
				if (bm != null) {
					Bundle data = new Bundle();
					data.putParcelable("bm", bm);
					Message msg = mHandler.obtainMessage(MSG_PHOTO, user_photo);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		});
	}

	
	/**
	 * Logs in again with Configs.userName and Configs.pwd. On success it builds a WS_HouseInfo
	 * from "tag", stores it, sets the web-service session id to its house key, and posts MSG_INFO.
	 * On failure it prompts the server message, or the login-failed string when there was no
	 * response.
	 */
	public void relogin() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", Configs.userName);
		params.put("loginPwd", Configs.pwd);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/", "ToLogin",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isSuccess) {
							SoapObject soapobj = (SoapObject) soapObj
									.getProperty("tag");
							WS_HouseInfo houseInfo = new WS_HouseInfo(soapobj);
							Configs.houseInfo = houseInfo;
							WSHelper.setSessionId(houseInfo.getHouseKey());
							mHandler.obtainMessage(MSG_INFO).sendToTarget();
						} else {
							home.sendHandlerPrompt(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					home.sendHandlerPrompt(R.string.denglu_shi_bai);
				}
			}
		});
	}
}
