/*
 * Signs the user in with an account and password, prefilled from stored preferences. On success it
 * saves them, records the house's video-call setting, turns shaking on and moves to MainActivity.
 * The register and forgot-password buttons open their own screens, and the forgot-password screen
 * is flagged with is_forgot.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.model.LGHouseResultInfo;
import com.brirolor.cocmuh.process.LoginOpreationProcess;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;

public class LoginActivity extends BaseActivity {

	private EditText mEditAccount, mEditPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		mEditAccount = (EditText) findViewById(R.id.a_login_etaccount);
		mEditPass = (EditText) findViewById(R.id.a_login_etpass);
		// Previously saved credentials fill the fields so the user does not have to retype them.
		String account = SPU.getTCCAccount(this);
		String password = SPU.getTCCPwd(this);
		if (!TextUtils.isEmpty(account)) {
			mEditAccount.setText(account);
		}
		if (!TextUtils.isEmpty(password)) {
			mEditPass.setText(password);
		}
	}

	@Override
	public void onXMLClickListener(View v) {
		super.onXMLClickListener(v);
		switch (v.getId()) {
		case R.id.a_login_login:
			login();
			break;
		case R.id.a_login_register:
			intent(RegisterActivity.class, null);
			break;
		case R.id.a_login_forgot:
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("is_forgot", true);
			intent(AFPasswordActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

	private void login() {
		// Values are trimmed before the checks, and are final so the result listener stores
		// exactly the values that were sent.
		final String account = mEditAccount.getText().toString().trim();
		final String password = mEditPass.getText().toString().trim();
		// Checks run in order: empty account, empty password, then no network; only the first one
		// that fails is shown.
		if (TextUtils.isEmpty(account)) {
			ShowMessage
					.toastShortMsg(this, getString(R.string.login_hint_account));
		} else if (TextUtils.isEmpty(password)) {
			ShowMessage.toastShortMsg(this, getString(R.string.login_hint_pass));
		} else if (!TCUtils.checkNetworkConnected(this)) {
			ShowMessage.toastShortMsg(this, getString(R.string.error_connect));
		} else {
			LoginOpreationProcess mLoginOpreationProgress = new LoginOpreationProcess(
					this, getMainRequestQueue(),
					new LoginOpreationProcess.LoginResultListener() {
						@Override
						public void onLoginSuccess(LGHouseResultInfo object) {
							dismissDialog();
							SPU.setTCCAccountPwd(LoginActivity.this, account,
									password);
							// The video-call setting comes from the returned house, while shaking
							// is turned on again at each successful login.
							SPU.setVideoable(LoginActivity.this, object.getHouse().getH_IsVideoCall());
							SPU.setShakeable(LoginActivity.this, true);
							ShowMessage.toastShortMsg(LoginActivity.this,
									getString(R.string.login_success));
							intent(MainActivity.class, null);
							// Finishing removes the login screen, so pressing back from
							// MainActivity does not return here.
							finish();
						}

						@Override
						public void onLoginFailure(SolleyException exception) {
							dismissDialog();
							// A SOAP error carries a server message, which is shown as is; any
							// other failure gets the generic login failure text.
							if (exception.getErrorCode() == SolleyException.ErrorEnum.ERROR_SOAP
									.getCode()) {
								ShowMessage.toastShortMsg(LoginActivity.this,
										exception.getMessage());
							} else {
								ShowMessage.toastShortMsg(LoginActivity.this,
										getString(R.string.login_failure));
							}
						}
					});
			mLoginOpreationProgress.login(account, password);
			// The progress dialog stays up until one of the listener callbacks or onErrorResponse
			// dismisses it.
			showDialog();
		}
	}

	private void intent(Class<?> mClasses, Bundle mBundle) {
		Intent mIntent = new Intent(this, mClasses);
		if (mBundle != null) {
			mIntent.putExtras(mBundle);
		}
		startActivity(mIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResponse(SolleyException error) {
		super.onErrorResponse(error);
		dismissDialog();
	}
}
