/*
 * Screen that either resets a forgotten password with an SMS code or changes the password of the
 * logged-in user after checking the old one; isForgot selects the mode. onCreate reads the mode
 * from the intent, and initView hides the rows that mode does not need. The forgot-password link
 * can switch to reset mode later, but nothing switches back. On confirm, updatePwd validates the
 * fields and then sends either the reset request, which uses the sign stored by the SMS request,
 * or the update request, which uses the session; on success both open the login screen and close
 * this one. mHandler drives the SMS button countdown with message 1 for each tick and message 0 to
 * restore the button.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.ForgotPwdRequestAnalysis;
import com.brirolor.cocmuh.analysis.SMSRequestAnalysis;
import com.brirolor.cocmuh.analysis.UpdatePwdRequestAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;

public class AFPasswordActivity extends BaseActivity {

	private EditText mCurAccountEdt;
	private EditText mOldPwdEdt;
	private EditText mNewPwdEdt;
	private EditText mConfirmPwdEdt;
	private EditText mSMSCodeEdt;
	private Button mGetSMSBtn;
	private Button mConfirmBtn;
	private TextView mForgotPwdTv;

	private String mCur_Sign;
	private String mAccount;
	private String mNewPwd;
	private String mSmsCode;

	private Session mSession;
	private boolean isForgot = false;
	private LinearLayout mOldPwdLly;
	private LinearLayout mSMSCodeLly;
	/**
	 * Seconds left on the SMS button; it counts down to 0 and is then set back to 60 for the next
	 * request.
	 */
	private int mCountdownS = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		mSession = TCSessionManager.get().getSession();
		getExtras();
		initView();
	}

	private void getExtras() {
		// Reads the "is_forgot" extra and defaults to change mode when the extra is absent.
		isForgot = getIntent().getExtras().getBoolean("is_forgot", false);
		DLog.d("MSMCode", ">>>>>>>>>>>>>>>isForgot " + isForgot);
	}

	private void initView() {

		mCurAccountEdt = (EditText) findViewById(R.id.edt_pwd_curAccount);
		mOldPwdEdt = (EditText) findViewById(R.id.edt_pwd_old);
		mNewPwdEdt = (EditText) findViewById(R.id.edt_pwd_new);
		mConfirmPwdEdt = (EditText) findViewById(R.id.edt_pwd_confirm);
		mSMSCodeEdt = (EditText) findViewById(R.id.edt_pwd_sms);
		mOldPwdLly = (LinearLayout) findViewById(R.id.lly_pwd_old);
		mSMSCodeLly = (LinearLayout) findViewById(R.id.lly_pwd_sms);
		mGetSMSBtn = (Button) findViewById(R.id.btn_pwd_getSMS);
		mConfirmBtn = (Button) findViewById(R.id.btn_pwd_confirm);
		mForgotPwdTv = (TextView) findViewById(R.id.tv_pwd_fgPwd);
		if (isForgot) {
			initHeader(R.string.forgot_pass);
			mOldPwdLly.setVisibility(View.GONE);
			mForgotPwdTv.setVisibility(View.GONE);
		} else if (TCSessionManager.get().isLogin()) {
			initHeader(R.string.set_pass);
			mSMSCodeLly.setVisibility(View.GONE);
			mCurAccountEdt.setText(SPU.getTCCAccount(this));
			mCurAccountEdt.setEnabled(false);
			mCurAccountEdt.setFocusable(false);
		}
	}

	/**
	 * 获取短信验证码
	 * 
	 */
	private void getMSMCode() {

		mAccount = mCurAccountEdt.getText().toString().trim();
		if (TCUtils.isEmpty(mAccount)) {
			ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.account_noEmpty));
		} else {
			// Disabled and tinted while the request is in flight; message 0 later restores the
			// button, either on error or when the countdown ends.
			mGetSMSBtn.setClickable(false);
			mGetSMSBtn.setBackgroundColor(getResources().getColor(R.color.blue_pre));
			new SMSRequestAnalysis(mAccount, "5128", new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					// Stored for reqForgotPwd, which sends whatever is held here, so the reset
					// request depends on this SMS request having succeeded first.
					mCur_Sign = result;
					// 启动倒计时
					if (mCountdownS > 0) {
						mHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(SolleyException e) {
					ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.obtain_fail));
					// Message 0 restores the button at once, because no countdown was started.
					mHandler.sendEmptyMessage(0);
				}
			}).execute(getMainRequestQueue());
		}
	}

	/**
	 * 修改密码
	 */
	private void updatePwd() {
		String oldPwd = "";
		mAccount = mCurAccountEdt.getText().toString().trim();
		if (TCUtils.isEmpty(mAccount)) {
			ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.account_noEmpty));
		} else {
			// Only change mode checks the old password, and it compares it locally with the saved
			// one before any request is sent.
			if (!isForgot) {
				String mCurPWD = SPU.getTCCPwd(this);
				oldPwd = mOldPwdEdt.getText().toString().trim();
				DLog.d("PWD", ">>>>>>>>>>>>>checking old password");
				// 判空
				if (TCUtils.isEmpty(oldPwd)) {
					ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwd_noEmpty));
					return;
				} else if (!oldPwd.equals(mCurPWD)) {
					ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.oldpwd_error));
					return;
				}
			}
			mNewPwd = mNewPwdEdt.getText().toString().trim();
			DLog.d("PWD", ">>>>>>>>>>>>>new password entered");
			// 判空
			if (TCUtils.isEmpty(mNewPwd)) {
				ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwd_noEmpty));
				return;
			} else if (mNewPwd.length() < 6 || mNewPwd.length() > 20) {
				ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwdFormat_error));
				return;
			}
			String confirm = mConfirmPwdEdt.getText().toString().trim();
			DLog.d("PWD", ">>>>>>>>>>>>>checking confirm password");
			// 判断两次输入是否一致
			if (!mNewPwd.equals(confirm)) {
				ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwd_noSame));
				return;
			}
			if (isForgot) {
				reqForgotPwd();
			} else {
				reqUpadtePwd();
			}
		}
	}

	private void reqForgotPwd() {
		mSmsCode = mSMSCodeEdt.getText().toString().trim();
		// The SMS code must be exactly 6 characters after trimming, otherwise no request is sent.
		if (!TCUtils.isEmpty(mSmsCode) && mSmsCode.length() == 6) {
			new ForgotPwdRequestAnalysis(mCur_Sign, mAccount, mNewPwd, mSmsCode, new Response.Listener<ResponseResult>() {
				@Override
				public void onResponse(ResponseResult result) {
					if (result.isOk()) {
						ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwd_succes));
						startActivity(new Intent(AFPasswordActivity.this, LoginActivity.class));
						finish();
					} else {
						ShowMessage.toastShortMsg(AFPasswordActivity.this, result.getMessage());
					}
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(SolleyException e) {
					ShowMessage.toastShortMsg(AFPasswordActivity.this, e.getMessage());
				}
			}).execute(getMainRequestQueue());
		} else {
			ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.smscode_error));
			return;
		}
	}

	private void reqUpadtePwd() {
		Session session = TCSessionManager.get().getSession();
		// Without a session nothing is sent and only the failure message is shown.
		if (session == null) {
			ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwd_fail));
		} else {
			// The request uses the session's sign and id rather than the account typed on screen.
			new UpdatePwdRequestAnalysis(session.getCur_Sign(), session.getH_AutoID(), mNewPwd, new Response.Listener<ResponseResult>() {
				@Override
				public void onResponse(ResponseResult result) {
					if (result.isOk()) {
						ShowMessage.toastShortMsg(AFPasswordActivity.this, getString(R.string.pwd_succes));
						startActivity(new Intent(AFPasswordActivity.this, LoginActivity.class));
						finish();
					} else {
						ShowMessage.toastShortMsg(AFPasswordActivity.this, result.getMessage());
					}
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(SolleyException e) {
					ShowMessage.toastShortMsg(AFPasswordActivity.this, e.getMessage());
				}
			}).execute(getMainRequestQueue());
		}
	}

	@Override
	protected void onDestroy() {
		// Clears pending countdown ticks so the handler does not touch the views after the screen
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created during field setup on the activity's thread, so the countdown updates run on the UI
	 * thread; the messages are handled in dispatchMessage rather than handleMessage.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mGetSMSBtn.setText(R.string.obtain_code);
				mGetSMSBtn.setClickable(true);
				mGetSMSBtn.setBackgroundColor(getResources().getColor(R.color.blue));
				break;
			case 1:
				// For example, 60 becomes 59 and the button shows that number; this repeats once a
				// second until the count reaches 0.
				mCountdownS--;
				DLog.d("PWD", ">>>>>>>>>>>>>>>>>>>>>>>>" + mCountdownS);
				mGetSMSBtn.setText(String.format(getResources().getString(R.string.obtain_retry), mCountdownS));
				// At zero, message 0 re-enables the button and the counter is set back to 60 for
				// the next request.
				if (mCountdownS == 0) {
					mHandler.sendEmptyMessage(0);
					mCountdownS = 60;
				} else {
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
		}
	};

	@Override
	public void onXMLClickListener(View view) {
		super.onXMLClickListener(view);
		switch (view.getId()) {
		case R.id.btn_pwd_getSMS:
			getMSMCode();
			break;
		case R.id.btn_pwd_confirm:
			updatePwd();
			break;
		case R.id.tv_pwd_fgPwd:
			// Switches to reset mode only once: it unlocks the account field, which change mode
			// locked, hides the old-password row and shows the SMS row.
			if (!isForgot) {
				isForgot = true;
				initHeader(R.string.forgot_pass);
				mCurAccountEdt.setEnabled(true);
				mCurAccountEdt.setFocusable(true);
				mCurAccountEdt.requestFocus();
				mCurAccountEdt.setFocusableInTouchMode(true);
				mCurAccountEdt.requestFocusFromTouch();
				mOldPwdLly.setVisibility(View.GONE);
				mSMSCodeLly.setVisibility(View.VISIBLE);
				mForgotPwdTv.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
