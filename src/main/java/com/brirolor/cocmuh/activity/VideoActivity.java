/*
 * Runs one video call screen, either incoming or outgoing, chosen by the "call_type" extra.
 * onCreate wakes and unlocks the device, reads the intent extras and binds the views. It then
 * registers a receiver for call-progress broadcasts and starts dialing or ringing through UCSCall.
 * Broadcasts and button clicks share mCurCallId, mIsHangUp and the speaker state, and a Handler
 * delays camera refresh or camera shutdown by one second. onDestroy writes the CallRecord filled
 * along the way to CallRecordsDB, hangs up unless the call already ended, and releases the wake
 * and keyguard locks.
 */
package com.brirolor.cocmuh.activity;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;
import com.yzx.api.CallType;
import com.yzx.api.RotateType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSFrameType;
import com.yzx.api.UCSMessage;

public class VideoActivity extends BaseActivity {

	/**
	 * Values of the "call_type" extra; a missing extra falls back to CALL_IN.
	 */
	public final static int CALL_OUT=0;
	public final static int CALL_IN=1;
	private KeyguardLock mKeyguardLock;
	private KeyguardManager mKeyguardManager;
	private WakeLock mWakeLock;
	private PowerManager mPowerManager;

	private LinearLayout mRemoteLayout;
	private LinearLayout mLocalLayout;
	private ImageView mImageAnswer;
	private ImageView mImageSpeaker;

	private TextView	mTextTitle;

	private int mCallType = CALL_IN;
	private String mCurCallId;
	private String mTransData;
	private String mCurClient;
	/**
	 * Becomes true only once the remote side answers; until then, headset plug events leave the
	 * speakerphone alone.
	 */
	private boolean open_headset = false;

	/**
	 * Set when a hangup broadcast arrives or the hangup button is pressed, so onDestroy shows the
	 * ended toast instead of calling hangUp a second time.
	 */
	private boolean mIsHangUp = false;
	CallRecord mCallRecord = null;
	/**
	 * Holds the wall-clock millis at which an incoming call was answered; onDestroy subtracts it
	 * from the current time to get the talk time.
	 */
	private long mCallDuration = 0;

	/**
	 * Message 0 refreshes the remote camera view and message 1 closes every camera; both are
	 * posted with a one-second delay.
	 */
	private Handler mHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA,
						UCSFrameType.ORIGINAL);
				break;
			case 1:
				//关闭所有摄像头
				UCSCall.closeCamera(UCSCameraType.ALL);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reacts to the call-state actions registered in initReceiver and to headset plugging; the
	 * call events may replace mCurCallId with the id the event carries.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("com.brirolor.ucsassistlib.action_ucscall_onalerting") ) {
				if (intent != null && intent.getExtras() != null) {
					mCurCallId = intent.getStringExtra("call_id");
				}
				switch (mCallType) {
				case CALL_IN:
					break;
				// For an outgoing call, the remote view is refreshed as soon as the callee is
				// alerted.
				case CALL_OUT:
					 UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA,
					 UCSFrameType.ORIGINAL);
					Log.w("CallVideo","CallOut to refreshCamera");
					break;
				}
			} else if (action.equals("com.brirolor.ucsassistlib.action_ucscall_onanswer") ) {

				if (intent != null && intent.getExtras() != null) {
					mCurCallId = intent.getStringExtra("call_id");
				}
				// On answer, both ring tones stop and audio goes to the speaker; open_headset lets
				// later headset events move it.
				UCSCall.setSpeakerphone(true);
				UCSCall.stopCallRinging();
				UCSCall.stopRinging();
				open_headset=true;
				//对端接听视频拨号后，刷新界面和视频
				if (!UCSCall.isCameraPreviewStatu(VideoActivity.this)) {
					// When the preview is not showing yet, the remote camera refresh is deferred
					// one second through message 0.
					mHandler.sendEmptyMessageDelayed(0, 1000);
					Log.w("CallVideo","onAnswer and has preview to refreshCamera");
				}
			} else if (action
					.equals("com.brirolor.ucsassistlib.action_ucscall_ondialfailed")) {
				int reason = intent.getIntExtra("reason", 0);
				UCSCall.stopCallRinging();
				// Codes 300212 and 300213 share the call_busy toast and 300214 shows call_outline;
				// every reason, listed or not, closes the screen.
				switch (reason) {
				case 300212:
				case 300213:
					ShowMessage.toastShortMsg(VideoActivity.this, getString(R.string.call_busy));
					finish();
					break;
				case 300214:
					ShowMessage.toastShortMsg(VideoActivity.this, getString(R.string.call_outline));
					finish();
					break;
				default:
					finish();
					break;
				}
			} else if (action.equals("com.brirolor.ucsassistlib.action_ucscall_onhangup")) {
				// Marks the hangup as already done so onDestroy skips its own hangUp.
				mIsHangUp = true;
				finish();
			} else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				//耳机插拔
				if (intent.getIntExtra("state", 0) == 1 && open_headset) {
					UCSCall.setSpeakerphone(false);
				} else if(intent.getIntExtra("state", 0) == 0 && open_headset) {
					UCSCall.setSpeakerphone(true);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the call screen show over the lock screen and turn the display on.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_video);
		// Acquires the wake lock and disables the keyguard; onDestroy undoes both with
		// wakeAndUnlock(false).
		wakeAndUnlock(true);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		mCallRecord = new CallRecord();

		// Order matters: the extras supply the title and dial target, and the views must be bound
		// before initCall writes the title. The receiver is registered before dialing so early
		// call events are caught.
		getExtra();
		init();
		initReceiver();
		initCall();


	}

	private void getExtra(){
		if (getIntent() != null) {
			mCallType = getIntent().getIntExtra("call_type", CALL_IN);
			mCurCallId = getIntent().getStringExtra("call_id");
			mTransData = getIntent().getStringExtra("call_data");
			mCurClient = getIntent().getStringExtra("call_client");
		}

		// The display name falls back from the "call_data" extra to the session's equipment map
		// keyed by client, and then to the call_defName string.
		if (TextUtils.isEmpty(mTransData)) {
			if(TCSessionManager.get().getEquipmentMaps()!=null){
				mTransData=(String) TCSessionManager.get().getEquipmentMaps().get(mCurClient);
			}
		}
		if (TextUtils.isEmpty(mTransData)) {
			mTransData=getString(R.string.call_defName);
		}

	}
	private void init(){

		mRemoteLayout = (LinearLayout)findViewById(R.id.a_video_remotelayout);
		mLocalLayout = (LinearLayout)findViewById(R.id.a_video_locallayout);
		mImageAnswer  = (ImageView)findViewById(R.id.a_video_answer);
		mImageSpeaker = (ImageView)findViewById(R.id.a_video_speaker);
		mTextTitle    = (TextView)findViewById(R.id.a_v_title);

	}

	private void initCall(){
		// Binds the remote and local layouts before any dial or camera refresh uses them.
		UCSCall.initCameraConfig(this, mRemoteLayout, mLocalLayout);
		UCSCall.setSpeakerphone(true);
		if(mCallType == CALL_OUT){
			mTextTitle.setText(new StringBuilder().append(getString(R.string.call_to)).append(mTransData).toString());
			UCSCall.dial(this,CallType.VIDEO, mCurClient);
			// Outgoing calls are stored with type "1"; incoming calls leave the type unset here.
			mCallRecord.setType("1");
		}else{
			mTextTitle.setText(new StringBuilder().append(mTransData).append(getString(R.string.call_come)).toString());
			UCSCall.startRinging(true);

			UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.ORIGINAL);
			Log.w("CallVideo","onComingCall to refreshCamera");
		}
		UCSCall.switchCameraDevice(1, RotateType.DEFAULT);
		mCallRecord.setAccount(SPU.getTCCAccount(this));
		mCallRecord.setClient(mCurClient);
		mCallRecord.setCallName(mTransData);
		mCallRecord.setCallTime(TCUtils.getCurrentTime());
	}


	@Override
	protected void onDestroy() {
		//延时1秒来延时关闭摄像头，释放对象
		mHandler.sendEmptyMessageDelayed(1, 1000);
		UCSCall.stopRinging();
		UCSCall.stopCallRinging();

		if(mCallRecord.getStatus() == "1"){
			mCallRecord.setCallDuration(System.currentTimeMillis()-mCallDuration);
		}
		// The record is stored on every close, whether the call was answered or not.
		new CallRecordsDB(this).insert(mCallRecord);

		if (!mIsHangUp) {
			UCSCall.hangUp("");
		}else{
			ShowMessage.toastShortMsg(this, getString(R.string.call_over));
		}

		unregisterReceiver(mReceiver);
		wakeAndUnlock(false);
		setVolumeControlStream(AudioManager.STREAM_RING);
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		Log.w("CallVideo","onResume to refreshCamera "+this);
		super.onResume();
	}


	@Override
	protected void onRestart() {
		// When the activity comes back from the background, the remote view is refreshed one
		// second later through message 0.
		mHandler.sendEmptyMessageDelayed(0, 1000);
		Log.w("CallVideo","onRestart to refreshCamera "+this);
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Log.w("CallVideo","onPause "+this);
		super.onPause();
	}


	@Override
	protected void onStop() {
		Log.w("CallVideo","onStop "+this);
		if (UCSCall.isSpeakerphoneOn()) {
			//关闭扬声器
			UCSCall.setSpeakerphone(!UCSCall.isSpeakerphoneOn());

		}
		super.onStop();
	}





	/**
	 * Handles clicks on the answer, speaker, unlock and hangup views.
	 */
	@Override
	public void onXMLClickListener(View v) {
		super.onXMLClickListener(v);


		switch (v.getId()) {
		case R.id.a_video_answer:
			mTextTitle.setText(new StringBuilder().append(mTransData).append(getString(R.string.call_ing)).toString());

			mImageAnswer.setVisibility(View.GONE);
			mImageSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_speaker_pre));
			mImageSpeaker.setVisibility(View.VISIBLE);
			//接听
			if(mCallType == CALL_IN){
				UCSCall.stopRinging();
				UCSCall.answer("");
				mCallRecord.setStatus("1");
				mCallDuration = System.currentTimeMillis();
			}else{
				UCSMessage.sendUcsMessage(mCurClient, "tc_im_answer", null, 1);
			}
			break;
		case R.id.a_video_speaker:
			// The icon is chosen from the state before toggling: a speaker that is on shows the
			// normal icon, because it is about to turn off.
			if(UCSCall.isSpeakerphoneOn()){
				//关闭扬声器
				mImageSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_speaker_nor));
			}else{
				mImageSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_speaker_pre));
			}

			UCSCall.setSpeakerphone(!UCSCall.isSpeakerphoneOn());
			break;
		case R.id.a_video_unlock:
			// The current millis are appended to the unlock text, so each press sends a distinct
			// message; the record notes that unlock was used.
			UCSMessage.sendUcsMessage(mCurClient, "tc_20150330_unlock" + System.currentTimeMillis(), null, 1);
			mCallRecord.setUnlock("1");
			break;
		case R.id.a_video_hangup:
			mIsHangUp = true;
			//挂机
			UCSCall.stopRinging();
			UCSCall.hangUp("");
			// Finishing waits 1.5 s after hangUp; mIsHangUp keeps onDestroy from hanging up again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1500);
			break;

		default:
			break;
		}
	}

	private void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onalerting");
		filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onanswer");
		filter.addAction("com.brirolor.ucsassistlib.action_ucscall_ondialfailed");
		filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onhangup");
		filter.addAction(Intent.ACTION_HEADSET_PLUG);

		registerReceiver(mReceiver, filter);
	}


	@SuppressWarnings("deprecation")
	private void wakeAndUnlock(boolean b) {
		if(b) {
			mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
			mWakeLock = mPowerManager.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"bright");
			//获取唤醒锁
			mWakeLock.acquire();
			//键盘锁
			mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
			//解锁
			mKeyguardLock.disableKeyguard();
		} else {
			if(mKeyguardLock != null) {
				mKeyguardLock.reenableKeyguard();
			}
			if(mWakeLock != null) {
				mWakeLock.release();    //解锁之后释放唤醒锁
			}
		}
	}

}
