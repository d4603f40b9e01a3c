/*
 * Runs the screen for a single voice call with a door unit. onCreate wakes the display over the
 * lock screen, holds a power lock, resolves the caller name and client, finds the controls,
 * registers a receiver for call events and starts the call through UcsCallAudio. Button taps
 * answer, toggle the speakerphone, send an unlock message or hang up, and each call broadcast is
 * passed back to UcsCallAudio. A CallRecord is filled in along the way and written to
 * CallRecordsDB in onDestroy, with its duration counted from the moment of answering.
 */
package com.brirolor.cocmuh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.ucs.UcsCallAudio;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.PowerLockManager;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSMessage;

/**
 * 语音通话界面
 */
public class AudioActivity extends BaseActivity
{

    /**
     * 呼出
     */
    public static final int CALL_TO = 0;

    /**
     * 呼入
     */
    public static final int CALL_COME = 1;

    /**
     * When false, the incoming path is taken: the title shows the caller as incoming, and tapping
     * answer accepts the call and starts the timer.
     */
    private boolean isCallOut = false;

    private ImageView mImageAnswer;

    private ImageView mImageSpeaker;

    private TextView mTextTitle;

    private PowerLockManager mPowerLockManager;

    private String mTransData;// 传递的名称数据

    private String mCurClient;// 传递的分机号

    /**
     * Set by a local hang-up tap or by a remote hang-up broadcast; onDestroy shows the call-over
     * toast only when it is true.
     */
    private boolean isHangUp = false;

    CallRecord mCallRecord = null;

    /**
     * Holds the answer time in milliseconds, not a length. onDestroy subtracts it from the current
     * time, and only reads it when the record status is "1", which only answering sets.
     */
    private long mCallDuration = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_video);

        mPowerLockManager = new PowerLockManager(this);
        // Paired with releaseLock in onDestroy, so the lock lasts for the whole life of this
        // screen.
        mPowerLockManager.acquireLock();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        mCallRecord = new CallRecord();

        // Order matters here: getExtra fills the name and client that initCall copies into the
        // record, and init finds the title view that initCall writes to.
        getExtra();
        init();
        initReceiver();
        initCall();

    }

    private void getExtra()
    {
        if (getIntent() != null)
        {
            mTransData = getIntent().getStringExtra("call_data");
            mCurClient = getIntent().getStringExtra("call_client");

        }

        // The name falls back in two steps. With no call_data extra, it is looked up by client in
        // the session's equipment map; if that still yields nothing, the default call name string
        // is used. For example, an empty call_data whose client is in the map shows the mapped
        // name.
        if (TextUtils.isEmpty(mTransData)
                && TCSessionManager.get().getEquipmentMaps() != null)
        {
            mTransData = (String) TCSessionManager.get().getEquipmentMaps()
                    .get(mCurClient);
        }

        if (TextUtils.isEmpty(mTransData))
        {
            mTransData = getString(R.string.call_defName);
        }
    }

    /**
     * 视频界面 视频上面有三个功能 挂断，免提，开锁
     */
    private void init()
    {
        findViewById(R.id.a_video_rly).setVisibility(View.INVISIBLE);
        mImageAnswer = (ImageView) findViewById(R.id.a_video_answer);
        mImageSpeaker = (ImageView) findViewById(R.id.a_video_speaker);
        mTextTitle = (TextView) findViewById(R.id.a_v_title);
    }

    /***
     * 初始化
     */
    private void initCall()
    {
        UcsCallAudio.initCall(isCallOut);
        if (isCallOut == false)
        {
            mTextTitle.setText(mTransData + getString(R.string.call_come));
        }
        mCallRecord.setAccount(SPU.getTCCAccount(AudioActivity.this));
        mCallRecord.setClient(mCurClient);
        mCallRecord.setCallName(mTransData);
        // The record's call time is when this screen started, while its duration counts only from
        // answering.
        mCallRecord.setCallTime(TCUtils.getCurrentTime());
    }

    @Override
    protected void onDestroy()
    {
        UcsCallAudio.onDestroy();
        // Status "1" is set only on answering, so an unanswered call is stored with no duration
        // set; the record is inserted in both cases.
        if ("1".equals(mCallRecord.getStatus()))
        {
            mCallRecord.setCallDuration(System.currentTimeMillis()
                    - mCallDuration);
        }
        new CallRecordsDB(this).insert(mCallRecord);
        if (isHangUp)
        {
            ShowMessage.toastShortMsg(this, getString(R.string.call_over));
        }
        // Undoes the registration made in initReceiver, and resets the volume keys from the call
        // stream chosen in onCreate to the ring stream.
        unregisterReceiver(mReceiver);
        mPowerLockManager.releaseLock();
        setVolumeControlStream(AudioManager.STREAM_RING);
        super.onDestroy();
    }

    @Override
    public void onXMLClickListener(View v)
    {
        // The base class handles the header back button before the call buttons below.
        super.onXMLClickListener(v);

        switch (v.getId())
        {
            // 接听
            case R.id.a_video_answer:
                mTextTitle.setText(mTransData + getString(R.string.call_ing));
                mImageAnswer.setVisibility(View.GONE);
                mImageSpeaker.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.video_speaker_pre));
                mImageSpeaker.setVisibility(View.VISIBLE);
                // Only the incoming path answers and starts timing; the status "1" written here is
                // what onDestroy checks before computing the duration.
                if (isCallOut == false)
                {

                    UcsCallAudio.answer(true);
                    mCallRecord.setStatus("1");
                    mCallDuration = System.currentTimeMillis();
                }

                break;

            // 小机喇叭
            case R.id.a_video_speaker:
                // The icon is picked from the state before the toggle, so it ends up matching the
                // new state: with the speaker on, the normal icon is set and the speaker is then
                // switched off.
                if (UCSCall.isSpeakerphoneOn())
                {
                    mImageSpeaker.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.video_speaker_nor));
                }
                else
                {
                    mImageSpeaker.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.video_speaker_pre));
                }
                UCSCall.setSpeakerphone(UCSCall.isSpeakerphoneOn() ? false
                        : true);
                break;

            // 开锁
            case R.id.a_video_unlock:
                // Sends the unlock command as a message to the current client, with the current
                // time in milliseconds appended, and flags the record as having unlocked.
                UCSMessage.sendUcsMessage(mCurClient,
                        "tc_20150330_unlock" + System.currentTimeMillis(),
                        null, 1);
                mCallRecord.setUnlock("1");
                break;

            // 呼叫状态下 挂断
            case R.id.a_video_hangup:
                // Marks a local hang-up so that onDestroy shows the call-over toast.
                isHangUp = true;
                UcsCallAudio.hungUp(this);
                break;
        }
    }

    private void initReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onalerting");
        filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onanswer");
        filter.addAction("com.brirolor.ucsassistlib.action_ucscall_ondialfailed");
        filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onhangup");

        registerReceiver(mReceiver, filter);

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Every action here reads its reason with a default of 0 when the extra is missing.
            if (action.equals("com.brirolor.ucsassistlib.action_ucscall_onalerting"))
                UcsCallAudio.onAlerting(intent.getIntExtra("reason", 0));
            else if (action.equals("com.brirolor.ucsassistlib.action_ucscall_onanswer"))
                UcsCallAudio.onAnswer(true);
            else if (action.equals("com.brirolor.ucsassistlib.action_ucscall_ondialfailed"))
            {
                int reason_failed = intent.getIntExtra("reason", 0);
                // Only these three reason codes show a toast: the busy message for the first two
                // and the call_outline message for the third. Every failure, with a toast or
                // without, is then handed to UcsCallAudio together with this activity.
                if (reason_failed == 300212 || reason_failed == 300213)
                {
                    ShowMessage.toastShortMsg(AudioActivity.this,
                            getString(R.string.call_busy));
                }
                else if (reason_failed == 300214)
                {
                    ShowMessage.toastShortMsg(AudioActivity.this,
                            getString(R.string.call_outline));
                }
                UcsCallAudio.onDialFailedAndHangUp(reason_failed,
                        AudioActivity.this);
            }
            else if (action.equals("com.brirolor.ucsassistlib.action_ucscall_onhangup"))
            {
                // Marks a remote hang-up so that the call-over toast also appears in onDestroy.
                isHangUp = true;
                int reason_hangup = intent.getIntExtra("reason", 0);
                UcsCallAudio.onDialFailedAndHangUp(reason_hangup,
                        AudioActivity.this);
            }

        }
    };
}
