/*
 * Signs a user in against the SOAP login service and hands the outcome back to the screen that
 * launched it. initData points the shared Configs at service URLs built from the saved domain and
 * pre-fills the saved account. The login button checks the network and input, shows a cancellable
 * progress dialog through mHandler and calls ToLogin asynchronously. On success the callback
 * stores the house info and session key in two sets of global config, saves the credentials and
 * starts a user-type lookup. It then broadcasts the credentials within this app and finishes with
 * a result or another screen chosen from the launch extras.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.MenuModel;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.NetUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends Activity implements InitUtil {
	
	private EditText edtLoginAccount; // 用户名
	private EditText edtLoginPwd; // 密码
	private Button btnlogin; //登入按钮
	private SharedPreferences spf;
	public ProgressDialog progressDialog;
	/**
	 * Set true just before ToLogin is called; the progress dialog's cancel listener clears it so
	 * the callback drops the late response.
	 */
	private boolean is;
	private boolean isSuccess;
	private String user_name, user_pwd;
	private Button goRegister;
	private MenuModel mm;
	/**
	 * Read from the "loginAfterTo" launch extra; -1 means no target was given and selects the
	 * MenuModel branch after login.
	 */
	private int loginSuccessTo = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uhome_login);
		// init must run first: initData writes into the EditTexts and initListener attaches to the
		// buttons that init looks up.
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		btnlogin = (Button) findViewById(R.id.btnLogin);
		goRegister = (Button) findViewById(R.id.goRegister);
		edtLoginAccount = (EditText) findViewById(R.id.edtLoginAccount);
		edtLoginPwd = (EditText) findViewById(R.id.edtLoginPwd);
	}

	@Override
	public void initListener() {
		this.btnlogin.setOnClickListener(this.btn);
		this.goRegister.setOnClickListener(this.btn);
	}

	@Override
	public void initData() {
		spf = getSharedPreferences("cfg", 0);
		String domain = spf.getString("domain", "portal.example");
		// Configs.wsUrl is used by both login and checkNJUser, so this must run before the login
		// button can be pressed.
		Configs.wsUrl = "http://" + domain + "/Webservice/UHomeHouse_Service.asmx";
		Configs.wcUrl = "http://" + domain + "/WebService/AppEnergySmartService.asmx";
		Configs.wsDomain = domain;
		this.edtLoginAccount.setText(spf.getString("loginName", ""));
		// These keys are written by the login callback after a successful sign-in, so the last
		// working account reappears here on the next start.
		this.edtLoginPwd.setText(spf.getString("loginPwd", ""));	
		loginSuccessTo = getIntent().getIntExtra("loginAfterTo", -1);
	}
	
	private View.OnClickListener  btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == btnlogin){
				login(v);
			}else if(v == goRegister){
				// One listener serves both buttons and tells them apart by view identity.
				Register();
			}
		}
	};
	
	private void Register(){
		Intent intent = new Intent(this, Home.class);
		// The result code -1 equals Activity.RESULT_OK, so the caller receives OK with an Intent
		// naming Home.
		setResult(-1, intent);
		finish();
	}
	
	private void login(final View v) {

		this.isSuccess = false;
		this.user_name = this.edtLoginAccount.getText().toString();
		this.user_pwd = this.edtLoginPwd.getText().toString();
		// Checks run in order and only the first failure is reported: no network shows a dialog
		// offering wireless settings, then an empty account, then an empty password.
		if (!NetUtil.checkNetwork(this)) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(R.string.wang_luo_bu_ke_yong)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							}).create().show();
		}else if (user_name.equals("")) {
			Home.instance.sendHandlerPrompt("账号不能为空");
		}else if (user_pwd.equals("")) {
			Home.instance.sendHandlerPrompt("密码不能为空");
		}else{
			
			// Cancelling the dialog, by the back key or onBackPressed, stops the web-service
			// threads and clears the is flag.
			showPrompt(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface paramDialogInterface) {
					WSHelper.stopAllThread();
					is = false;

				}
			});
			this.is = true;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", this.user_name);
			params.put("loginPwd", this.user_pwd);
			WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "ToLogin",
					Configs.wsUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {

				public void callBack(Object obj) {
					// A cancelled request still calls back. This branch discards that response and
					// sets the flag back to true.
					if (is == false) {
						is = true;
					} else {
						if (obj != null) {
							SoapObject soapObj = (SoapObject) obj;
							// Boolean.parseBoolean yields true only for the text "true" in any
							// letter case, so a missing or other value counts as failure.
							isSuccess = Boolean.parseBoolean(soapObj
									.getPropertyAsString("isOk"));
							if (isSuccess) { // 登录成功
								InputMethodManager imm = 
										(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								// Uses the window token of the clicked view passed into login.
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								// The dialog is hidden before parsing, so the catch below only
								// shows a prompt.
								hidePrompt();
								SoapObject soapObject = (SoapObject) soapObj
										.getProperty("tag");
								try {
									WS_HouseInfo houseInfo = new WS_HouseInfo(
											soapObject);
									// Must be set before checkNJUser, which reads the house key
									// from Configs.houseInfo.
									Configs.houseInfo = houseInfo;
									WSHelper.setSessionId(houseInfo
											.getHouseKey());
									
									SharedPreferences.Editor edit = spf.edit();
									edit.putString("loginName", user_name);
									edit.putString("loginPwd", user_pwd);
									edit.commit();
									
									// 检查用户类型
									checkNJUser();
									Configs.userName = user_name;
									Configs.pwd = user_pwd;
									Intent tccIntent = new Intent("com.brirolor.uhome.action.logintcc");
									// Restricting the broadcast to this package keeps the
									// credentials from other apps' receivers.
									tccIntent.setPackage(getPackageName());
									tccIntent.putExtra("tccUserName", user_name);
									tccIntent.putExtra("tccUserPwd", user_pwd);
									sendBroadcast(tccIntent);
									// The same tag is parsed a second time into the other
									// package's entity, so both config sets and both session ids
									// describe the same account.
									com.brirolor.phone.u9.uhome.entity.WS_HouseInfo uhomeHouseInfo = new com.brirolor.phone.u9.uhome.entity.WS_HouseInfo(soapObject);
									com.brirolor.phone.u9.uhome.config.Configs.houseInfo = uhomeHouseInfo;
									com.brirolor.phone.u9.uhome.config.Configs.managementCount=null;
									// 新的登录：政务的区域和天气按这个账号重新获取
									com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment.areaInfos.clear();
									com.brirolor.phone.u9.uhome.config.Configs.weather = null;
									com.brirolor.phone.u9.uhome.webservice.WSHelper.setSessionId(com.brirolor.phone.u9.uhome.config.Configs.houseInfo.getHouseKey());
									Intent intent = new Intent(LoginActivity.this,Home.class);
									// Example: with loginAfterTo 1204 the other MainActivity opens
									// with main=1 and no result is set. Any other value returns
									// result 1 with skipTo. With -1, result 100 is returned only
									// when a MenuModel extra exists; otherwise the screen just
									// finishes.
									if(loginSuccessTo != -1){
										intent.putExtra("skipTo", loginSuccessTo);
										if(loginSuccessTo == 1204){
											Intent intent2 = new Intent(LoginActivity.this,
													com.brirolor.phone.u9.uhome.MainActivity.class);
											intent2.putExtra("main", 1);
											startActivity(intent2);
										}else{
											setResult(1, intent);
										}
									} else {
										mm = (MenuModel) getIntent().getSerializableExtra("MenuModel");
										if(mm != null){
											// loginSuccessTo is always -1 here, so skipTo carries
											// -1.
											intent.putExtra("skipTo", loginSuccessTo);
											intent.putExtra("MenuModel", mm);
											setResult(100,intent);
										}
									}
									finish();
								} catch (Exception e) {
									e.printStackTrace();
									Home.instance.sendHandlerPrompt("登录失败");
								}
							} else {
								Home.instance.sendHandlerPrompt(soapObj
										.getPropertyAsString("message"));
								hidePrompt();
							}
						} else {
							Home.instance.sendHandlerPrompt("登录失败");
							hidePrompt();
						}
					}
				}
			});
		}
		
	}

	private void checkNJUser() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchGroupLoginUrl", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			public void callBack(Object obj) {
				// A null response leaves Configs.isNjUser unchanged and only shows a prompt.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isOk = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isOk) {
						Configs.isNjUser = true;
						// The tag property is cast straight to String, so a non-string tag throws
						// inside the callback.
						Configs.njTG = (String) soapObj.getProperty("tag");
					} else {
						Configs.isNjUser = false;
					}
				} else {
					Home.instance.sendHandlerPrompt("不明用户类型出现！！");
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if(progressDialog != null && progressDialog.isShowing()){ // 隐藏进度条
			// Cancelling, rather than dismissing, fires the OnCancelListener from login and stops
			// the pending request.
			progressDialog.cancel();
		}
		finish();
	}

	public void hidePrompt() {
		try {
			// Waits 800 ms on the calling thread before the dialog is closed.
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 在主线程中关闭，与显示提示框的消息依次执行
		mHandler.post(new Runnable() {
			public void run() {
				ProgressDialog pb = progressDialog;
				// The field is cleared before dismissing, so a later showPrompt does not dismiss
				// this dialog a second time.
				progressDialog = null;
				if (pb != null && pb.isShowing()) {
					pb.dismiss();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A dialog that is still open is dismissed first, so at most one progress dialog
				// is left in the field.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				DialogInterface.OnCancelListener listener = (DialogInterface.OnCancelListener) msg.obj;
				progressDialog = new ProgressDialog(LoginActivity.this);
				progressDialog.setIndeterminate(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(listener);
				progressDialog.setMessage(getString(R.string.jia_zai_zhong));
				progressDialog.setIndeterminateDrawable(getResources()
						.getDrawable(R.drawable.bar_color_style));
				progressDialog.show();
				break;
			}
		}
	};
	
	public void showPrompt(
			DialogInterface.OnCancelListener listener) {
		// Dialog creation goes through the handler so showPrompt can be called from any thread and
		// still build the dialog on the main thread.
		mHandler.obtainMessage(0, listener).sendToTarget();
	}

}
