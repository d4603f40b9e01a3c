/*
 * Runs the video intercom call screen: remote video on one surface, the local camera preview on a
 * second, plus answering, hanging up, unlocking and switching orientation. Call parameters and the
 * isTalk and isDestroy flags are static so they outlive the activity instance that Android
 * recreates after a rotation. When isDestroy is false, the next onCreate reuses the running
 * VideoAudioDealProcess instead of rereading the intent, and onDestroy keeps media alive. Local
 * broadcasts, the media process's onCallBack, the back key and the hang-up button end the call.
 * The UDP socket manager comes from SocketServerManager, or from binding UDPSocketServer when that
 * returns null.
 */
package com.brirolor.intercom.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.widget.MultiDirectionSlidingDrawer;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.net.server.UDPSocketServer;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.process.VideoAudioDealProcess;
import com.brirolor.intercom.process.VideoRecordMfc;
import com.brirolor.intercom.util.DLog;
import com.brirolor.intercom.util.RingtonePlayer;

public class VideoPhoneActivity extends BaseActivity implements SurfaceHolder.Callback, VideoAudioDealProcess.ActivityCallBackListener {//看视频启动和呼叫的时候启动
    public static final String ACTION_SETAVPORT = "com.brirolor.intercom.ui.action_setavport";
    public static final String INTENT_AVPORT = "intent_avport";

    public static final String ACTION_STOPSENDAVPORT = "com.brirolor.intercom.ui.action_stopsendavport";

    public static final String ACTION_FINISHACTIVITY = "com.brirolor.intercom.ui.action_finishactivity";
    public static final String ACTION_CALL_ANSWER_OK = "com.brirolor.intercom.ui.action_call_answer_ok";//对方接听
    private LinearLayout mLpLayout;
    private TextView mLpText;
    private ImageView mLpImage;
    private Button mJGButton;
    private LinearLayout mOpenDoorLayout;
    /**
     * True means the next onDestroy fully tears the call down and the next onCreate starts from
     * the intent. The rotation handlers set it false just before requesting a new orientation, so
     * the recreated activity keeps the running media. onCreate sets it back to true once used, so
     * any destruction not preceded by a rotation request is a full teardown.
     */
    private static boolean isDestroy = true;
    /**
     * Set by initIntent on a fresh start; sendPort becomes -1 when the intent carries no
     * "sendPort" extra.
     */
    private static String sendIp = null;
    private static String dstIp = null;
    private static int sendPort = 0;
    private static int dstPort = 0;
    /**
     * dstIp and dstPort are only read when this is true. Otherwise dstIp is null (a direct call)
     * and dstPort keeps whatever value the previous call left.
     */
    private static boolean trans = false;//为true时从intent读取dstIP和dstPort
    /**
     * Defaults to 3 without a "callType" extra. Types 1 and 6 allow unlocking; type 0 allows the
     * panel orientation toggle during a call.
     */
    private static int callType;
    private static int videoType;
    /**
     * Video area sized to a 640:480 ratio by initWH, then passed to the media process, the
     * recorder and the surface layout.
     */
    private int widthPixels; //设置视频所占宽度,高度
    private int heightPixels;
    private SurfaceView mSurfaceView;
    private SurfaceView mSurfaceView2;//自己的摄像头画面
    private SurfaceHolder mSurfaceHolder;
    private SurfaceHolder mSurfaceHolder2;
    private MultiDirectionSlidingDrawer mDirectionSlidingDrawer;
    private static String roomName = "";
    /**
     * Survives rotation; only the teardown branch of onDestroy clears it, so it also decides what
     * that branch sends and records.
     */
    private static boolean isTalk = false;//是否处于通话中

    /**
     * The SurfaceTexture built from this id is handed to openCamera together with the preview
     * holder.
     */
    private final static int MAGIC_TEXTURE_ID = 10;
    private FrameLayout mFrameLayout;
    private SurfaceTexture mSurfaceTexture;
    private VideoAudioDealProcess mVideoAudioDealProcess;
    private VideoRecordMfc mVideoRecordMfc;

    private UDPSocketManager mUDPSocketManager = null;
    /**
     * True only when onCreate had to bind UDPSocketServer itself, so onDestroy unbinds only a
     * binding this instance made.
     */
    private boolean isBind = false;

    /**
     * Until onServiceConnected runs, mUDPSocketManager stays null, and UDPSender calls made in
     * that window receive null.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mUDPSocketManager = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            UDPSocketServer.SocketManagerBinder manager = (UDPSocketServer.SocketManagerBinder) binder;
            mUDPSocketManager = manager.get();
        }
    };

    private TextView mHeaderText;//接听电话中头的提示语

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy; registering before the views exist means the answer
        // broadcast must not arrive before initView finishes.
        register();
        mUDPSocketManager = SocketServerManager.get().getUDPSocketManager();
        if (mUDPSocketManager == null) {
            isBind = true;
            bServer();
        }
        // Must precede initObject, because the computed size is passed to
        // VideoAudioDealProcess.get and the recorder reset.
        initWH();//根据横竖屏来获取surfaceview的宽和高

        initObject();

        initView();
        // Portrait fixes only the height, landscape only the width; e.g. portrait 720 px wide
        // gives a 540 px tall surface.
        if (isPortConfiguration()) {//竖
            mSurfaceView.getLayoutParams().height = heightPixels;
        } else {//横
            mSurfaceView.getLayoutParams().width = widthPixels;
        }
        // Preview is half of the video area in each direction, e.g. 720x540 gives 360x270.
        mSurfaceView2.getLayoutParams().width = widthPixels / 2;//预览画面大小
        mSurfaceView2.getLayoutParams().height = heightPixels / 2;


        // An outgoing call not yet answered cannot be answered locally (except type 1);
        // ACTION_CALL_ANSWER_OK makes the button clickable again.
        if (!isTalk && CallParameters.CALL_OUT && !CallParameters.CALL_IN && callType != 1) {
            mJGButton.setClickable(false);
        }
        // Only after a rotation request: portrait stops sending local video and hides the preview,
        // landscape shows it and sends, and the panel icon and text switch to match.
        if (!isDestroy) {
            if (isPortConfiguration()) {//竖
                mLpImage.setImageResource(R.drawable.trans_start);
                mLpText.setText(getString(R.string.trans_start));
                Log.d("----------------------------", "12-----------------------set1 : ");
                mVideoRecordMfc.transVideoRecord(false);
                mSurfaceView2.setVisibility(View.INVISIBLE);
            } else {
                mLpImage.setImageResource(R.drawable.trans_stop);
                mLpText.setText(getString(R.string.trans_stop));
                Log.d("----------------------------", "12-----------------------set2 : ");
                mSurfaceView2.setVisibility(View.VISIBLE);
                mVideoRecordMfc.transVideoRecord(true);
            }
        }
        isDestroy = true;
        // mHeaderText exists only in the portrait layout. Priority is in call, then incoming, then
        // outgoing; with none set the text stays as laid out.
        if (mHeaderText != null) {
            if (isTalk) {
                mHeaderText.setText(getString(R.string.zheng_zai_yu) + roomName + getString(R.string.tonghuazhong));
            } else if (CallParameters.CALL_IN) {//当被呼叫时
                mHeaderText.setText(getString(R.string.lai_zi) + roomName.trim() + getString(R.string.de_hu_jiao));
            } else if (CallParameters.CALL_OUT) {//进入呼叫，并且处在呼叫中
                mHeaderText.setText(getString(R.string.hu_jiao) + roomName.trim());
            }
        }


    }

    /**
     * Fits a 640:480 frame to the short side: portrait width 720 gives height 720*480/640 = 540;
     * landscape height 600 gives width 600*640/480 = 800.
     */
    private void initWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        heightPixels = dm.heightPixels;
        if (isPortConfiguration()) {
            widthPixels = dm.widthPixels;
            heightPixels = widthPixels * 480 / 640;
        } else {
            heightPixels = dm.heightPixels;
            widthPixels = heightPixels * 640 / 480;
        }
    }

    /**
     * Runs only on a fresh start. videoType is always 1. dstIp is cleared to null so a direct call
     * never inherits the previous relay target, while dstPort is only overwritten when "trans" is
     * true.
     */
    private void initIntent() {
        Intent intent = getIntent();
        sendIp = intent.getStringExtra("sendIP");
        sendPort = intent.getIntExtra("sendPort", -1);
        roomName = intent.getStringExtra("roomName");
        callType = intent.getIntExtra("callType", 3);
        videoType = 1;
        trans = intent.getBooleanExtra("trans", false);
        dstIp = null;
        if (trans) {
            dstIp = intent.getStringExtra("dstIP");
            dstPort = intent.getIntExtra("dstPort", -1);
        }
    }

    /**
     * A fresh start builds the media process and recorder from the intent; after a rotation the
     * existing instances are fetched unchanged. Both paths rebind the process to this activity and
     * resize the recorder.
     */
    private void initObject() {
        if (isDestroy) {
            initIntent();
            mVideoAudioDealProcess = VideoAudioDealProcess.get(callType, videoType, widthPixels, heightPixels, sendIp, sendPort, dstIp, dstPort, trans);
            VideoRecordMfc.init(sendIp, dstIp, sendPort, dstPort, videoType, trans);
        } else {
            mVideoAudioDealProcess = VideoAudioDealProcess.get();
        }
        mVideoRecordMfc = VideoRecordMfc.get();
        mVideoAudioDealProcess.init(this, getCFGUtils());

        mVideoRecordMfc.reset(widthPixels, heightPixels);
        // The recorder sends on the same datagram socket as the media process, so both use one
        // local port.
        mVideoRecordMfc.setDatagramSocket(mVideoAudioDealProcess.getDatagramSocket());

    }

    private void bServer() {
        Intent i = new Intent(this, UDPSocketServer.class);
        bindService(i, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unbServer() {
        unbindService(mServiceConnection);
    }

    /**
     * Views are looked up again on every creation because rotation swaps between two layouts; only
     * landscape has the sliding drawer, which starts open.
     */
    private void initView() {
        if (isPortConfiguration()) {
            setContentView(R.layout.layout_vi_port);
            mHeaderText = (TextView) findViewById(R.id.header_text);
        } else {
            setContentView(R.layout.layout_vi_land);
            mDirectionSlidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
            mDirectionSlidingDrawer.open();
        }

        mSurfaceView = (SurfaceView) findViewById(R.id.surface);
        mSurfaceView2 = (SurfaceView) findViewById(R.id.surface2);//首先是找到预览的view

        mLpLayout = (LinearLayout) findViewById(R.id.vi_panel_lplayout);
        mOpenDoorLayout = (LinearLayout) findViewById(R.id.vi_panel_opendoorlayout);
        mLpImage = (ImageView) findViewById(R.id.vi_panel_lpimage);
        mLpText = (TextView) findViewById(R.id.vi_panel_lptext);
        mJGButton = (Button) findViewById(R.id.vi_panel_jietingguaduan);

        mSurfaceView.setKeepScreenOn(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);

        // A new texture is made per instance and released in onDestroy.
        mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);

        mSurfaceHolder2 = mSurfaceView2.getHolder();
        Log.d("----------------------------", "12-----------------------gpk : ");
        // The camera lives exactly as long as the preview surface, so rotation closes and reopens
        // it.
        mSurfaceHolder2.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                if (mVideoRecordMfc != null) {
                    mVideoRecordMfc.openCamera(mSurfaceTexture, holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mVideoRecordMfc != null) {
                    mVideoRecordMfc.closeCamera();
                }
            }
        });

        if (isTalk) {
            mJGButton.setText(getString(R.string.gua_duan));
            mJGButton.setBackgroundResource(R.drawable.guaji);
        }
        // Keeps the smaller preview drawn above the remote video surface.
        mSurfaceView2.setZOrderMediaOverlay(true);

        mLpLayout.setOnClickListener(mClickListener);
        mOpenDoorLayout.setOnClickListener(mClickListener);
        mJGButton.setOnClickListener(mClickListener);
        mSurfaceView.setOnClickListener(mClickListener);//双击切换横竖屏
        mSurfaceView2.setOnClickListener(mClickListener);

    }

    private boolean isPortConfiguration() {
        // Configuration.ORIENTATION_PORTRAIT is 1.
        return getResources().getConfiguration().orientation == 1 ? true : false;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vi_panel_opendoorlayout:
                    // Unlock is sent only for call types 1 and 6; other types ignore the tap.
                    if (callType == 1 || callType == 6) {
                        UDPSender.udpUnlock(mUDPSocketManager, sendIp, dstIp, sendPort, dstPort, UDPSocketReceivedImpl.mBeUserId, callType, 4);
                    }
                    break;
                case R.id.vi_panel_lplayout:
                    // The toggle works only during a type-0 call. ISSENDVIDEO true requests
                    // portrait, which onCreate turns into stop-sending; false requests landscape,
                    // which starts sending.
                    if (isTalk && callType == 0) {
                        if (mVideoRecordMfc != null) {//切换方向

                            if (CallParameters.ISSENDVIDEO) {
                                Log.d("-------------", "------------1" + CallParameters.ISSENDVIDEO);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                isDestroy = false;
                            } else {
                                Log.d("-------------", "------------2" + CallParameters.ISSENDVIDEO);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                isDestroy = false;
                            }
                        }
                    }
                    break;
                case R.id.vi_panel_jietingguaduan:
                    // Answering updates the header and button, marks the call as talking, stops
                    // the ringtone, starts audio, stops the heartbeat and tells the peer. When
                    // already talking, the same button hangs up through a full teardown in
                    // onDestroy.
                    if (!isTalk) {//接听

                        if (mHeaderText != null) {
                            mHeaderText.setText(getString(R.string.zheng_zai_yu) + roomName + getString(R.string.tonghuazhong));
                        }
                        mJGButton.setText(getString(R.string.gua_duan));
                        mJGButton.setBackgroundResource(R.drawable.guaji);
                        isTalk = true;
                        RingtonePlayer.stopPlayer();
                        mVideoAudioDealProcess.playAudio();
                        mVideoAudioDealProcess.stopUdpHeartBeat();
                        UDPSender.udpCallTalk(mUDPSocketManager, sendIp, dstIp, sendPort, dstPort, UDPSocketReceivedImpl.mBeUserId, callType, 3);
                    } else {
                        isDestroy = true;
                        finish();
                    }
                    break;
                case R.id.surface:
                    // Both surfaces share these timestamps: taps at 1000 ms and 1200 ms differ by
                    // 200, under 300, so the orientation flips, and one tap on each surface within
                    // 300 ms counts too.
                    mLastTime = mCurTime;
                    mCurTime = System.currentTimeMillis();
                    Log.d("----------------------", "------------------ : " + (mCurTime - mLastTime));
                    if (mCurTime - mLastTime < 300) {//双击切换横竖屏
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isDestroy = false;
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            isDestroy = false;
                        }
                    }
                    break;
                case R.id.surface2:
                    mLastTime = mCurTime;
                    mCurTime = System.currentTimeMillis();
                    Log.d("----------------------", "------------------ : " + (mCurTime - mLastTime));
                    if (mCurTime - mLastTime < 300) {//双击切换横竖屏
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isDestroy = false;
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            isDestroy = false;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Start at 0, so the first tap always sees a large gap and never flips orientation.
     */
    private long mLastTime = 0;
    private long mCurTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        DLog.d(getClass().getSimpleName(), "----------onPause : ");
        super.onPause();
    }

    @Override
    protected void onStop() {
        DLog.d(getClass().getSimpleName(), "----------onStop : ");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back before answering tells the peer the call is over; the default handling then
        // finishes, and onDestroy only stops the ringtone because isTalk is false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isTalk) {
                UDPSender.udpCallOver(mUDPSocketManager, sendIp, dstIp, sendPort, dstPort, UDPSocketReceivedImpl.mBeUserId, callType, 4);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        DLog.d(getClass().getSimpleName(), "----------ondestroy : " + isDestroy + ", isTalk : " + isTalk);
        // Skipped after a rotation request so the call keeps running across recreation.
        if (isDestroy) {//旋转屏幕时不释放
            // Not talking only needs the ringtone stopped; an answered call must tell the peer it
            // ended.
            if (!isTalk) {
                RingtonePlayer.stopPlayer();
            } else {
                UDPSender.udpCallOver(mUDPSocketManager, sendIp, dstIp, sendPort, dstPort, UDPSocketReceivedImpl.mBeUserId, callType, 4);
            }

            // The record is written once per notification flag, with status 1 if the call was
            // answered and 3 otherwise.
            if (CallParameters.CALL_NOTIFICATION) {
                CallParameters.CALL_NOTIFICATION = false;
                if (isTalk) {
                    mUDPSocketManager.addCallRecord(roomName, 1, String.valueOf(UDPSocketReceivedImpl.mBeUserId), callType);
                } else {
                    mUDPSocketManager.addCallRecord(roomName, 3, String.valueOf(UDPSocketReceivedImpl.mBeUserId), callType);
                }
            }

            // Cleared so the next call starts unanswered; media objects are released and nulled so
            // surface callbacks skip them.
            isTalk = false;
            mVideoRecordMfc.releaseMediaRecorder();
            mVideoRecordMfc = null;

            mVideoAudioDealProcess.mediaRelease();
            mVideoAudioDealProcess = null;
            CallParameters.ISSENDVIDEO = false;
        }
        if (isBind) {
            unbServer();
        }
        DLog.d(getClass().getSimpleName(), "----------ondestroy 2 : " + isDestroy + ", isTalk : " + isTalk);
        // Runs on every destruction, rotation included: unbinding, receiver removal and texture
        // release belong to this instance.
        System.gc();
        unRegister();
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Null after teardown, so a late surface event does nothing; otherwise rendering targets
        // this holder at the computed size.
        if (mVideoAudioDealProcess != null) {
            mVideoAudioDealProcess.bind(holder, widthPixels, heightPixels);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DLog.d(getClass().getSimpleName(), "----------surfaceDestroyed 0 : ");
        if (mVideoAudioDealProcess != null) {
            mVideoAudioDealProcess.unBind();
        }
        DLog.d(getClass().getSimpleName(), "----------surfaceDestroyed 1 : ");
    }

    @Override
    public void onCallBack(boolean b) {
        // Always a full teardown; b true additionally sends call-over to the peer.
        isDestroy = true;
        if (b) {//true时通知对方结束通话
            UDPSender.udpCallOver(mUDPSocketManager, sendIp, dstIp, sendPort, dstPort, UDPSocketReceivedImpl.mBeUserId, callType, 4);
        }
        finish();
    }

    class MyOrientationEventListener extends OrientationEventListener {


        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
        }

    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SETAVPORT);
        filter.addAction(ACTION_STOPSENDAVPORT);
        filter.addAction(ACTION_FINISHACTIVITY);
        filter.addAction(ACTION_CALL_ANSWER_OK);
        // Android 13 and later require an export flag; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    private void unRegister() {
        unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SETAVPORT)) {
                if (mVideoAudioDealProcess != null) {
                    // The port defaults to 0 without the extra; the process and recorder receive
                    // the same value, then the port request stops repeating.
                    int port = intent.getIntExtra(INTENT_AVPORT, 0);
                    mVideoAudioDealProcess.setAVPort(port);
                    mVideoRecordMfc.setAVPort(port);
                    mVideoAudioDealProcess.stopSendAvPort();
                }

            } else if (intent.getAction().equals(ACTION_STOPSENDAVPORT)) {
                if (mVideoAudioDealProcess != null) {
                    // Stops the timer that keeps asking for the AV port.
                    mVideoAudioDealProcess.cancelGetAVPortTimer();
                }
            } else if (intent.getAction().equals(ACTION_FINISHACTIVITY)) {
                // Ends the call with a full teardown, as hang-up does.
                isDestroy = true;
                finish();
                Log.d("--------------","------------2  -guaji 2");
            } else if (intent.getAction().equals(ACTION_CALL_ANSWER_OK)) {//对方接听
                if (mHeaderText != null) {
                    mHeaderText.setText(getString(R.string.zheng_zai_yu) + roomName + getString(R.string.tonghuazhong));
                }
                mJGButton.setText(getString(R.string.gua_duan));
                mJGButton.setBackgroundResource(R.drawable.guaji);
                mJGButton.setClickable(true);
                isTalk = true;
                RingtonePlayer.stopPlayer();
                mVideoAudioDealProcess.playAudio();
                mVideoAudioDealProcess.stopUdpHeartBeat();
            }
        }
    };

}
