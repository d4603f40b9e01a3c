/*
 * Settings screen that shows the logged-in household's nickname, user name, address and shake door
 * name, and binds three switches to stored preferences: shake, Bluetooth unlock and video. All
 * three switches share one listener. It writes the shake preference, stores the Bluetooth unlock
 * state and broadcasts open or close, or sends a user-info update request for video. The nickname
 * dialog uses the same request path. A receiver registered in onCreate and unregistered in
 * onDestroy refreshes the door name when a shake save broadcast arrives. Logout clears stored
 * credentials and shake state, clears the session, finishes the other activities and opens the
 * login screen.
 */
package com.brirolor.cocmuh.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.UpdateUserInfoRequestAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.model.UpdateUserInfoJson;
import com.brirolor.cocmuh.process.BluetoothLoop;
import com.brirolor.cocmuh.process.MonitorDoorOpreationProcess;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.BluetoothAdjust;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;
import com.brirolor.cocmuh.view.CheckSwitchButton;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.yzx.api.UCSService;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	private CheckSwitchButton mSwitchShake;
	private CheckSwitchButton mSwitchBT;
	private CheckSwitchButton mSwitchVideo;

	private LinearLayout mShakeSetLly;
	private TextView mTextNick;
	private TextView mTextUser;
	private TextView mTextAddr;
	private TextView mTextDoor;
	/**
	 * Static, so the value outlives this activity instance. It is set from the session in initView
	 * and replaced after each successful update. It is also sent with every video-switch request,
	 * so that request carries the current nickname too.
	 */
	private static String mNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so each creation registers exactly once
		// and the unregister call has a matching registration.
		register();
		setContentView(R.layout.activity_setting);
		initView();

	}

	private void register() {
		IntentFilter filter = new IntentFilter("com.brirolor.cocu9h.action.shake");
		// From Android 13 the not-exported flag is passed directly. Older versions instead require
		// senders to hold the app's own not-exported permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.brirolor.cocu9h.action.shake".equals(action)) {
				// A missing type yields -1, which matches no case and is ignored. Only type 3, a
				// door saved by shake, is handled.
				int type = intent.getIntExtra("type", -1);
				switch (type) {
				// 摇一摇门口机保存成功
				case 3:
					setShakeDoorName();
					ShowMessage.toastShortMsg(SettingActivity.this,
							getString(R.string.save_success));
					break;
				}
			}

		}
	};

	private void initView() {
		mShakeSetLly = (LinearLayout) findViewById(R.id.a_set_layoutfshake);
		mTextNick = (TextView) findViewById(R.id.a_set_txtnick);
		mTextUser = (TextView) findViewById(R.id.a_set_txtuser);
		mTextAddr = (TextView) findViewById(R.id.a_set_txtaddr);
		mTextDoor = (TextView) findViewById(R.id.a_set_txtdoor);
		// 摇一摇开关
		mSwitchShake = (CheckSwitchButton) findViewById(R.id.a_set_switch_shake);
		// The listener is attached before setChecked, so restoring the stored shake state also
		// runs the listener. It writes the same value back and sets the shake row's visibility to
		// match.
		mSwitchShake.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// 摇一摇开关
		mSwitchShake.setChecked(Boolean.valueOf(SPU.getShakeable(this)));
		// 蓝牙开关
		mSwitchBT = (CheckSwitchButton) findViewById(R.id.a_set_switch_BT);
		mSwitchBT.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// 视频开关
		mSwitchVideo = (CheckSwitchButton) findViewById(R.id.a_set_switch_video);
		// Here the state is restored before the listener is attached, so opening the screen does
		// not send a user-info request.
		mSwitchVideo.setChecked(Boolean.valueOf(SPU.getVideoable(this)));
		DLog.v("SET", SPU.getVideoable(this));
		mSwitchVideo.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// 获取本地蓝牙开关状态
		String isOpenBt = SPU.getBTUnlockState(this);
		mSwitchBT.setChecked(Boolean.parseBoolean(isOpenBt));
		initHeader(R.string.set_title);

		// Without a session, the nickname, user and address rows are hidden and the door name is
		// left unset.
		Session session = TCSessionManager.get().getSession();
		if (session == null) {
			mTextNick.setVisibility(View.GONE);
			mTextUser.setVisibility(View.GONE);
			mTextAddr.setVisibility(View.GONE);
		} else {
			mNickName = session.getH_NikeName();
			if (TCUtils.isEmpty(mNickName)) {
				mTextNick.setText(getString(R.string.set_hint_add_nickname));
			} else {
				mTextNick.setText(mNickName);
			}
			mTextUser.setText(session.getH_Name());
			mTextAddr.setText(session.getH_Address());

			setShakeDoorName();
		}
	}

	/**
	 * One listener serves all three switches and branches on the view id.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.a_set_switch_shake:
				SPU.setShakeable(SettingActivity.this, isChecked);
				// The shake settings row and its divider are shown only while shake is enabled.
				mShakeSetLly.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				findViewById(R.id.a_set_linefshake).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				break;
			case R.id.a_set_switch_BT:
				Intent intent = new Intent();
				// Both branches store the new state; only the broadcast action differs, open when
				// checked and close when unchecked.
				if (isChecked) {
					SPU.setBTUnlockState(SettingActivity.this, isChecked);
					intent.setAction("com.brirolor.cocu9h.action.bt_unlock.open");
					sendBroadcast(intent);
				} else {
					SPU.setBTUnlockState(SettingActivity.this, isChecked);
					intent.setAction("com.brirolor.cocu9h.action.bt_unlock.close");
					sendBroadcast(intent);
				}

				break;
			case R.id.a_set_switch_video:
				// A non-empty video string marks this as a video change. editPersonalInfo then
				// shows no progress dialog, stores the preference only on success, and flips the
				// switch back on failure.
				editPersonalInfo(mNickName, String.valueOf(isChecked));
				break;
			}
		}
	};

	/**
	 * Falls back to a hint when no door name is stored, for example after logout stores an empty
	 * name.
	 */
	private void setShakeDoorName() {
		String doorName = SPU.getShakeDoorName(SettingActivity.this);
		if (TextUtils.isEmpty(doorName)) {
			doorName = getString(R.string.set_shake_tips);
		}
		mTextDoor.setText(doorName);
	}

	@Override
	public void onXMLClickListener(View v) {
		super.onXMLClickListener(v);
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.a_set_layout_nickname:
			// 设置昵称
			showNicknameDialog();
			break;
		case R.id.a_set_layout_btadjust:
			showAdjustDialog();
			break;
		case R.id.a_set_layoutfpass:
			// 密码修改
			bundle = new Bundle();
			bundle.putBoolean("isForgot", false);
			intent(AFPasswordActivity.class, bundle);
			break;
		case R.id.a_set_layoutabout:
			// 关于
			intent(AboutActivity.class, null);
			break;
		case R.id.a_set_layoutfshake:
			ShowMessage.toastLongMsg(this, getString(R.string.set_shake_toast));
			getTEquipment(MonitorDoorOpreationProcess.ActionType.SET_DEF_SHAKE);
			break;
		case R.id.a_set_loginout:
			// 退出当前账号
			showLogoutDialog();
			break;
		}
	}

	/**
	 * Created on the main thread, so posting the calibration result here shows the toast on the
	 * main looper whichever thread delivers the result. what 1 is success and 0 is failure.
	 */
	public Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ShowMessage.toastShortMsg(SettingActivity.this,
						getString(R.string.btadjust_success));
				break;
			case 0:
				ShowMessage.toastShortMsg(SettingActivity.this,
						getString(R.string.btadjust_failed));
				break;
			}
		};
	};

	/**
	 * 修改昵称
	 */
	private void showNicknameDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
		((TextView) view.findViewById(R.id.tv_dialog_title))
				.setText(R.string.set_nickname);
		((TextView) view.findViewById(R.id.tv_dialog_content))
				.setVisibility(View.GONE);
		final EditText edt = (EditText) view.findViewById(R.id.edt_dialog);
		edt.setVisibility(View.VISIBLE);
		edt.setHint(R.string.set_hint_nickname);
		// Prefills from the label only when a nickname exists, so the add-nickname hint text never
		// ends up in the field.
		if (!TCUtils.isEmpty(mNickName)) {
			edt.setText(mTextNick.getText().toString().trim());
		}
		Button cancelBtn = ((Button) view.findViewById(R.id.btn_dialog_cancel));
		cancelBtn.setText(R.string.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		Button confitmBtn = (Button) view.findViewById(R.id.btn_dialog_confirm);
		confitmBtn.setText(R.string.confirm);
		confitmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null for the video state makes this a nickname change. The progress dialog
				// shows, and a failed result is toasted with the server's message.
				editPersonalInfo(edt.getText().toString().trim(), null);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Sends an update of nickname and video state keyed by the session's sign and house id; it
	 * does nothing without a session. isVideoable is null for a nickname edit and "true" or
	 * "false" for a video toggle. That choice decides the progress dialog, the failure handling
	 * and whether the video preference is stored.
	 */
	private void editPersonalInfo(final String nickName,
			final String isVideoable) {
		Log.e("SET", "________________" + nickName);
		Session session = TCSessionManager.get().getSession();
		if (null != session) {
			String houseKey = session.getCur_Sign();
			String houseId = session.getH_AutoID();
			if (TextUtils.isEmpty(isVideoable)) {
				showDialog();
			}
			UpdateUserInfoRequestAnalysis request = new UpdateUserInfoRequestAnalysis(
					houseKey, houseId, new UpdateUserInfoJson(nickName,
							isVideoable), new Response.Listener<ResponseResult>() {

						@Override
						public void onResponse(ResponseResult object) {
							dismissDialog();
							// On success the label, the cached nickname and the session nickname
							// all take the sent value, and an empty nickname shows the
							// add-nickname hint.
							if (object.isOk()) {
								ShowMessage.toastShortMsg(SettingActivity.this,
										getString(R.string.save_success));
								if (TCUtils.isEmpty(nickName)) {
									mTextNick.setText(getString(R.string.set_hint_add_nickname));
								} else {
									mTextNick.setText(nickName);
								}
								mNickName = nickName;
								Session session = TCSessionManager.get()
										.getSession();
								session.setH_NikeName(nickName);
								if (!TextUtils.isEmpty(isVideoable)) {
									SPU.setVideoable(SettingActivity.this,
											isVideoable);
								}
							} else {
								if (TextUtils.isEmpty(isVideoable)) {
									ShowMessage.toastShortMsg(
											SettingActivity.this,
											object.getMessage());
								} else {
									// Reverts the switch with the listener detached so the revert
									// does not send another request. For example, a failed "true"
									// puts the switch back to off.
									mSwitchVideo.setOnCheckedChangeListener(null);
									mSwitchVideo.setChecked(!Boolean
											.valueOf(isVideoable));
									mSwitchVideo.setOnCheckedChangeListener(mOnCheckedChangeListener);
								}
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(SolleyException error) {
							// Network errors revert a video toggle the same way a failed result
							// does, and every error shows the connection-error toast.
							dismissDialog();
							if (!TextUtils.isEmpty(isVideoable)) {
								mSwitchVideo.setOnCheckedChangeListener(null);
								mSwitchVideo.setChecked(!Boolean
										.valueOf(isVideoable));
								mSwitchVideo.setOnCheckedChangeListener(mOnCheckedChangeListener);
							}
							ShowMessage.toastShortMsg(SettingActivity.this,
									getString(R.string.error_connect));
						}

					});
			// Nothing is sent until the request is queued here; the listeners above run when it
			// completes.
			addRequest(request);
		}
	}

	/**
	 * 退出登录
	 */
	private void showLogoutDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
		((TextView) view.findViewById(R.id.tv_dialog_title))
				.setText(R.string.set_loginout);
		((TextView) view.findViewById(R.id.tv_dialog_content))
				.setText(R.string.set_logout_content);
		Button cancelBtn = ((Button) view.findViewById(R.id.btn_dialog_cancel));
		cancelBtn.setText(R.string.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		Button confitmBtn = (Button) view.findViewById(R.id.btn_dialog_confirm);
		confitmBtn.setText(R.string.set_logout_confirm);
		confitmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Clears the stored password, shake door and shake flag. The close broadcast goes out only
	 * while the Bluetooth loop is running, but the stored unlock state is set to off either way.
	 */
	private void logout() {
		SPU.removePwd(SettingActivity.this);
		SPU.setShakeDoor(SettingActivity.this, "", "");
		SPU.setShakeable(SettingActivity.this, false);
		if (!BluetoothLoop.isStop) {
			sendBroadcast(new Intent("com.brirolor.cocu9h.action.bt_unlock.close"));
		}
		SPU.setBTUnlockState(this, false);
		// 清空会话
		TCSessionManager.get().clear();
		// 退出登录之后关闭除本Activity外的所有Activity
		BaseApplication application = (BaseApplication) getApplication();
		// Every other activity is finished while this one stays. The login screen is then started
		// on top, and finish removes this screen last.
		application.getActivityManager().finishAllActivityExceptOne(
				SettingActivity.class);
		// 登出
		UCSService.uninit();
		intent(LoginActivity.class, null);
		finish();
	}

	/**
	 * Starts the given activity with optional extras and, unlike the helper in StartActivity,
	 * keeps this screen open.
	 */
	private void intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Message dialog whose confirm button only dismisses it.
	 */
	public void showAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.set_bt_adjust_tip)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();

	}

	public void showAdjustDialog() {
		// A stored -1 means no calibration yet and selects the first-time text and button. Any
		// other value selects the recalibrate wording.
		int btValue = SPU.getBTvalue(this);
		/* 蓝牙校准对话框 */
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
		((TextView) view.findViewById(R.id.tv_dialog_title))
				.setText(R.string.set_bt_adjust);
		final TextView contentTc = (TextView) view
				.findViewById(R.id.tv_dialog_content);
		Button confitmBtn = (Button) view.findViewById(R.id.btn_dialog_confirm);

		if (btValue == -1) {
			contentTc.setText(R.string.btadjust_tv_adjust);
			confitmBtn.setText(R.string.btadjust_btn_adjust);
		}else{
			contentTc.setText(R.string.btadjust_tv_readjust);
			confitmBtn.setText(R.string.btadjust_btn_readjust);
		}
		Button cancelBtn = ((Button) view.findViewById(R.id.btn_dialog_cancel));
		cancelBtn.setText(R.string.cancel);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		confitmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows progress, then starts calibration. The result closes both the progress and
				// this dialog, saves any value other than -1 as the new calibration, and reports
				// the outcome through handler.
				showDialog();
				BluetoothAdjust bluetooth = new BluetoothAdjust(
						SettingActivity.this,
						new BluetoothAdjust.ResultListener() {
							@Override
							public void setResult(int btValue) {
								dismissDialog();
								dialog.dismiss();
								if (btValue == -1) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
									SPU.setBTvalue(SettingActivity.this,
											btValue);
								}
							}
						});
				bluetooth.start();
			}
		});
		dialog.setContentView(view);
		dialog.show();

	}
}
