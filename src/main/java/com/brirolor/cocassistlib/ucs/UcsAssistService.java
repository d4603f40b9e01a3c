/*
 * Android service that turns SDK callbacks into broadcasts to this app. In onCreate it registers
 * itself as connection, call-state and message listener and then initializes the SDK. Most
 * callbacks send an Intent with an action from UcsDefineAction, limited to this package and
 * carrying extras keyed by the constants below. A phone-state listener tracks system calls so that
 * SDK incoming calls arriving during one are hung up. The static fields mapStatus, isSystemCalling
 * and ucsInitedResult hold state that other classes read directly, since onBind returns null.
 */
package com.brirolor.cocassistlib.ucs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.reason.UcsReason;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSMessage;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.CallStateListener;
import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.MessageListener;
import com.yzx.tcp.packet.UcsMessage;
import com.yzx.tcp.packet.UcsStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class UcsAssistService extends Service implements ConnectionListener,
		CallStateListener, MessageListener
{
	/**
	 * Latest status for each uid, filled by onUserState and emptied at each onCreate; a newer
	 * status for the same uid replaces the older one.
	 */
	public static HashMap<String, UcsStatus> mapStatus = new HashMap<String, UcsStatus>();
	private MonitoringSystemCallListener mIncomingCallMonitor;
	private TelephonyManager mTelMgr;
	/**
	 * Written by the phone-state listener: true from ringing or off-hook until the phone goes
	 * idle, and read by onIncomingCall.
	 */
	public static boolean isSystemCalling = false;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mapStatus.clear(); // 清除离线信息
		addTelophonyManagerListener();
		UCSService.addConnectionListener(this);
		UCSCall.addCallStateListener(this);
		UCSMessage.addMessageListener(this);
		UCSCall.setCameraPreViewStatu(this, true); // 摄像头是否关闭 true 开启 ;false 关闭
		log("ucs-onCreate", "start to UCSService initAction!");
		// initAction is called before init(this, true), and both come after all listeners have
		// been registered.
		UCSService.initAction(UcsAssistService.this);
		log("ucs-onCreate", "start to UCSService init!");
		UCSService.init(UcsAssistService.this, true);

		log("ucs-onCreate", "start to create!");
	}

	@Override
	public void onDestroy()
	{
		cancalTelophonyManagerListener();
		UCSService.uninit();
		log("ucs-onDestroy", "start to destroy!");
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(UcsReason reason)
	{
		log("ucs-onConnectionFailed", "UcsReason:" + reason.getReason() + ","
				+ reason.getMsg());

		// -1 marks a failed connection; a later onConnectionSuccessful overwrites it with 1.
		ucsInitedResult = -1;
		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSCONNECT_ONCONNECTIONFAILED);
		// setPackage limits delivery to receivers in this app; every broadcast in this class does
		// the same.
		intent.setPackage(getPackageName());
		intent.putExtra(REASON, reason.getReason());
		intent.putExtra(REASON_MSG, reason.getMsg());
		this.sendBroadcast(intent);
	}

	@Override
	public void onConnectionSuccessful()
	{
		log("ucs-onConnectionSuccessful", "connectsuccess");
		// SDK logging is turned on only once a connection has succeeded.
		UCSService.openSdkLog(true);

		ucsInitedResult = 1;

		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSCONNECT_ONCONNECTIONSUCCESSFUL);
		intent.setPackage(getPackageName());
		this.sendBroadcast(intent);
	}

	@Override
	public void onAlerting(final String callID)
	{
		log("ucs-onAlerting", "callID:" + callID);

		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSCALL_ONALERTING);
		intent.setPackage(getPackageName());
		// The call id goes under CALL_ID; onAnswer puts its sessionID under the same key, so
		// receivers read both the same way.
		intent.putExtra(CALL_ID, callID);
		this.sendBroadcast(intent);
	}

	@Override
	public void onAnswer(final String sessionID)
	{
		log("ucs-onAnswer", "callID:" + sessionID);

		final Intent intent = new Intent(UcsDefineAction.ACTION_UCSCALL_ONANSWER);
		intent.setPackage(getPackageName());
		intent.putExtra(CALL_ID, sessionID);
		this.sendBroadcast(intent);
	}

	@Override
	public void onDialFailed(String callID, UcsReason reason)
	{
		log("ucs-onDialFailed", "callID:" + callID + ",UcsReason:"
				+ reason.getReason() + "," + reason.getMsg());
	
		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSCALL_ONDIALFAILED);
		intent.setPackage(getPackageName());
		intent.putExtra(CALL_ID, callID);
		intent.putExtra(REASON, reason.getReason());
		intent.putExtra(REASON_MSG, reason.getMsg());
		this.sendBroadcast(intent);
	}

	@Override
	public void onHangUp(String callID, UcsReason reason)
	{
		log("ucs-onHangUp", "callID:" + callID + ",UcsReason:"
				+ reason.getReason() + "," + reason.getMsg());
		// 停止播放铃声
		UCSCall.stopCallRinging();
		final Intent intent = new Intent(UcsDefineAction.ACTION_UCSCALL_ONHANGUP);
		intent.setPackage(getPackageName());
		intent.putExtra(CALL_ID, callID);
		intent.putExtra(REASON, reason.getReason());
		intent.putExtra(REASON_MSG, reason.getMsg());
		this.sendBroadcast(intent);
	}

	@Override
	public void onReceiveUcsMessage(UcsReason reason, UcsMessage msg)
	{
		log("ucs-onReceiveUcsMessage", "UcsReason:" + reason.getReason() + ","
				+ reason.getMsg() + "UcsMessage : " + msg.toJSON());
		
		Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSMESSAGE_ONRECEIVEUCSMESSAGE);
		intent.setPackage(getPackageName());
		
		// Wrapping the message in UMessage makes it a Serializable extra; only the text and sender
		// id go along.
		intent.putExtra(MSG, new UMessage(msg));
		intent.putExtra(REASON, reason.getReason());
		intent.putExtra(REASON_MSG, reason.getMsg());
		// A null permission means receivers need no permission, the same as the single-argument
		// sendBroadcast used elsewhere.
		sendBroadcast(intent, null);
	}

	@Override
	public void onSendUcsMessage(UcsReason reason, UcsMessage msg)
	{
		log("ucs-onSendUcsMessage", "UcsMessage : " + msg.toJSON());
		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSMESSAGE_ONSENDUCSMESSAGE);
		intent.setPackage(getPackageName());
		
		intent.putExtra(MSG, new UMessage(msg));
		// reason can be null on send; then REASON and REASON_MSG are left out and receivers get
		// their default values.
		if (reason != null)
		{
			log("ucs-onSendUcsMessage", "UcsReason:" + reason.getReason() + "," + reason.getMsg());
			
			intent.putExtra(REASON, reason.getReason());
			intent.putExtra(REASON_MSG, reason.getMsg());
		}
		
		this.sendBroadcast(intent);
	}

	@Override
	public void onDTMF(int dtmf)
	{
		log("ucs-onDTMF", "dtmf:" + dtmf);
		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSCALL_ONDTMFLISTENER);
		intent.setPackage(getPackageName());
		// The DTMF value travels in a Bundle under DTMF, which putExtras merges into the intent's
		// extras.
		final Bundle bundle = new Bundle();
		bundle.putInt(DTMF, dtmf);
		intent.putExtras(bundle);
		this.sendBroadcast(intent);
	}

	@Override
	public void onIncomingCall(String callID, String mode, String client,
			String nickName, String data)
	{
		log("ucs-onIncomingCall", "arg0:" + callID + ",mode:" + mode
				+ ",client:" + client + ",nickName:" + nickName + ",data:" + data);
		
		// While a system call rings or is active, the SDK call is rejected and no broadcast is
		// sent; nickName is logged but never forwarded.
		if (isSystemCalling)
		{
			// 调用UCS提供的挂断接口，将来电拒绝
			UCSCall.hangUp(callID);
		} else
		{
			final Intent intent = new Intent(
					UcsDefineAction.ACTION_UCSCALL_ONINCOMINGCALL);
			intent.setPackage(getPackageName());
			intent.putExtra(CALL_ID, callID);
			intent.putExtra(CALL_MODE, mode);
			intent.putExtra(CALL_CLIENT, client);
			intent.putExtra(CALL_DATA, data);
			this.sendBroadcast(intent);
			
		}
	}

	@Override
	public void onCameraCapture(final String path)
	{
		log("ucs-onCameraCapture", "path:" + path);
		final Intent intent = new Intent(
				UcsDefineAction.ACTION_UCSCALL_VIDEOCAPTURE);
		intent.setPackage(getPackageName());
		final Bundle bundle = new Bundle();
		bundle.putString(FILE_PATH, path);
		intent.putExtras(bundle);
		// Sent as an ordered broadcast, so receivers run one at a time in priority order rather
		// than all at once.
		sendOrderedBroadcast(intent, null);
	}

	@Override
	public void onUserState(final ArrayList list)
	{
		// Logs under the fixed tag "GetDoor" instead of through log().
		Log.i("GetDoor", "list:" + list.size() + " / " + list.toString());
		for (int i = 0; i < list.size(); i++)
		{
			// Each element is cast to UcsStatus, so any other type throws ClassCastException;
			// nothing is broadcast, only the map is updated.
			UcsStatus status = (UcsStatus) list.get(i);
			mapStatus.put(status.getUid(), status);
		}
		log("ucs-onUserState", "mapStatus:" + mapStatus.size());
	}

	@Override
	public void onRemoteCameraMode(UCSCameraType type)
	{
		// Only logs the camera type; any other value is ignored.
		if (type == UCSCameraType.ALL)
		{
			log("ucs-onRemoteCameraMode", "ALL");
		}
		else if (type == UCSCameraType.LOCALCAMERA)
		{
			log("ucs-onRemoteCameraMode", "LOCALCAMERA");
		}
		else if (type == UCSCameraType.REMOTECAMERA)
		{
			log("ucs-onRemoteCameraMode", "REMOTECAMERA");
		}
	}

	@Override
	public void onSendFileProgress(int progress)
	{
	}

	@Override
	public void onDownloadAttachedProgress(String fileName, String downmsg,
			int progress, int status)
	{
	}

	@Override
	public void onCallBackSuccess()
	{
	}

	@Override
	public void onNetWorkState(int netState)
	{
		log("ucs-onNetWorkState", "" + netState);
	}

	/**
	 * Keeps isSystemCalling in step with the phone's call state; only RINGING also sends a
	 * broadcast, and other states change nothing.
	 */
	class MonitoringSystemCallListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch (state)
			{
			case TelephonyManager.CALL_STATE_OFFHOOK:
				/**
				 * At the time call starts
				 */
				isSystemCalling = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				/**
				 * At the time call ends
				 */
				isSystemCalling = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				/**
				 * At the time on incoming call
				 */
				Intent incomingIntent = new Intent(
						UcsDefineAction.ACTION_SYSTEM_INCOMINGCALL);
				incomingIntent.setPackage(UcsAssistService.this.getPackageName());
				UcsAssistService.this.sendBroadcast(incomingIntent);
				// Ringing already counts as a system call, so an SDK call arriving while the phone
				// rings is hung up; only IDLE resets the flag.
				isSystemCalling = true;
				break;
			}
		}
	}

	private void addTelophonyManagerListener()
	{
		// The null check means the listener is registered at most once per service instance.
		if (mTelMgr == null)
		{
			mTelMgr = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			mIncomingCallMonitor = new MonitoringSystemCallListener();
			mTelMgr.listen(mIncomingCallMonitor,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	private void cancalTelophonyManagerListener()
	{
		if (mTelMgr != null && mIncomingCallMonitor != null)
		{
			// LISTEN_NONE stops the callbacks, but isSystemCalling keeps its last value after the
			// service is destroyed.
			mTelMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_NONE);
		}

	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId)
	{
		// The incoming flags are replaced by 1 before delegating, and the base Service
		// implementation decides the returned restart mode.
		return super.onStartCommand(intent, 1, startId);
	}

	/**
	 * Extra keys shared with the receivers of these broadcasts, which must read the extras with
	 * the same strings.
	 */
	public static final String REASON = "reason";// 原因
	public static final String REASON_MSG = "reason_msg";// 原因_详细
	public static final String CALL_ID = "call_id";
	public static final String MSG = "msg";
	public static final String FILE_PATH = "file_path";
	public static final String DTMF = "dtmf";
	public static final String CALL_DATA = "call_data";
	public static final String CALL_TYPE = "call_type";
	public static final String CALL_MODE = "call_mode";
	public static final String CALL_CLIENT = "call_client";
	public static final String CALL_PHONE = "call_phone";

	/** 服务初始化SDK的结果：1 成功，-1 失败，0 未完成 */
	public static int ucsInitedResult = 0;

	/** 打印log的方法 */
	private void log( String tip, final String log)
	{
			// Logs as "[ tip ] : log" under the runtime simple class name.
			Log.d(getClass().getSimpleName(), "[ " + tip + " ] : " + log);
	}

}
