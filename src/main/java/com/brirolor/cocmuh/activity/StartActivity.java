/*
 * Splash screen that decides where the app goes at launch. On a background thread it either shows
 * the guide once and clears the guide flag, or checks for stored credentials. With an account and
 * password it goes to the main screen if already logged in, otherwise it logs in automatically
 * when the network is up. Without credentials it opens the login screen. Network-dependent steps
 * are posted to mHandler so login and toasts run on the main thread, and each navigation finishes
 * this screen.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.model.LGHouseResultInfo;
import com.brirolor.cocmuh.process.LoginOpreationProcess;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;
import com.brirolor.cocmuh.util.Terminals;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

	private RelativeLayout rly_guide = null;
	private ImageView img_start = null;

	private String mAccount;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		rly_guide = (RelativeLayout) findViewById(R.id.rly_guide);
		img_start = (ImageView) findViewById(R.id.img_start);

		// 设备类转化到终端类
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Terminals.init(dm);

		// auth may sleep two seconds, so it runs off the main thread. UI changes inside it go
		// through runOnUiThread or mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				auth(true);

			}
		}).start();

	}

	/**
	 * needSleep is true from the launch thread and false from the guide button, so the button
	 * navigates without the two-second pause.
	 */
	private void auth(boolean needSleep) {
		boolean ifShowGuide = SPU.ifShowGuide(this);
		if (ifShowGuide) {
			sleep();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					img_start.setVisibility(View.GONE);
					rly_guide.setVisibility(View.VISIBLE);
				}
			});

			// Clearing the flag means the guide button's later call to auth takes the credential
			// branch instead of showing the guide again.
			SPU.setIfShowGuide(this, false);
		} else {
			mAccount = SPU.getTCCAccount(this);
			mPassword = SPU.getTCCPwd(this);
			if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword)) {
				if (TCSessionManager.get().isLogin()) {
					// 先睡
					if (needSleep) {
						sleep();
					}
					intent(MainActivity.class, null);
				} else {
					// 先判断
					if (TCUtils.checkNetworkConnected(this)) {
						// what 0 runs the automatic login on the main thread; what 1 shows the
						// connection error and opens the login screen.
						mHandler.sendEmptyMessage(0);
					} else {
						// 先睡
						if (needSleep) {
							sleep();
						}
						mHandler.sendEmptyMessage(1);
					}
				}
			} else {
				// 先睡
				if (needSleep) {
					sleep();
				}
				intent(LoginActivity.class, null);
			}
		}
	}

	@Override
	public void onXMLClickListener(View v) {
		super.onXMLClickListener(v);
		switch (v.getId()) {
		case R.id.btn_guide:
			auth(false);
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				login();
				break;
			case 1:
				ShowMessage.toastShortMsg(StartActivity.this,
						getString(R.string.error_connect));
				intent(LoginActivity.class, null);
				break;
			}
		}

	};

	private void sleep() {
		try {
			Thread.sleep(2 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Either login result leaves this screen: success goes to the main screen and failure to the
	 * login screen.
	 */
	private void login() {
		LoginOpreationProcess process = new LoginOpreationProcess(this,
				getMainRequestQueue(),
				new LoginOpreationProcess.LoginResultListener() {

					@Override
					public void onLoginSuccess(LGHouseResultInfo object) {
						intent(MainActivity.class, null);
					}

					@Override
					public void onLoginFailure(SolleyException error) {
						intent(LoginActivity.class, null);
					}
				});
		process.login(mAccount, mPassword);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every navigation also finishes this screen, so pressing back does not return to the splash.
	 */
	private void intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}

}
