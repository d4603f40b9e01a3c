/*
 * Runs as a started background service that links the app's push, call, messaging, shake and
 * Bluetooth unlock events. onCreate registers one broadcast receiver, takes the shared request
 * queue and activity manager from the application, starts a thread that checks the device every 30
 * seconds, restores Bluetooth unlock from saved state and attaches the shake listener; onDestroy
 * undoes these steps. The receiver dispatches on the intent action, and the isEnableShake flag set
 * by shake broadcasts decides whether a shake unlocks.
 */
package com.brirolor.cocmuh.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.ucs.UMessage;
import com.brirolor.cocmuh.activity.ActivityManager;
import com.brirolor.cocmuh.activity.LoginActivity;
import com.brirolor.cocmuh.analysis.BDIsOrBindAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.process.BluetoothLoop;
import com.brirolor.cocmuh.process.MainSetupOpreationProcess;
import com.brirolor.cocmuh.process.MonitorDoorOpreationProcess;
import com.brirolor.cocmuh.receiver.PushMessageConfig;
import com.brirolor.cocmuh.receiver.ReceiverAction;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShakeListenerUtils;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

public class TCMHService extends Service {

    /**
     * Values of the int "type" extra on the shake broadcast; the receiver's switch handles the
     * first three, and SHAKE_SET_SUCCESS matches no case, so it changes nothing.
     */
    public static final int SHAKE_DIALOG_IS_DISMISS = 0;
    public static final int SHAKE_DIALOG_IS_SHOWING = 1;
    public static final int SHAKE_UNLOCK = 2;
    public static final int SHAKE_SET_SUCCESS = 3;

    /**
     * Created in onCreate whether or not Bluetooth unlock is saved as on, so the open and close
     * broadcasts have an object to act on.
     */
    private BluetoothLoop bluetoothLoop = null;

    // 服务线程
    private ServiceThread mServerThread;

    // 主进程
    private MainSetupOpreationProcess mMainSetupOpreationProcess;

    // 全局请求对象
    private RequestQueue mMainRequestQueue;

    // 界面管理者(判断应用处于前台后台的依据)
    private ActivityManager mActivityManager;
    //摇一摇工具类
    private ShakeListenerUtils mShakeUtils;
    //是否允许摇一摇开锁
    private boolean isEnableShake = true;
    //传感器管理类
    private SensorManager mSensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();
        // The queue and activity manager must be assigned before ServiceThread is constructed,
        // because its constructor passes both into MainSetupOpreationProcess.
        mMainRequestQueue = ((BaseApplication) getApplication()).getMainRequestQueue();
        mActivityManager = ((BaseApplication) getApplication()).getActivityManager();
        mServerThread = new ServiceThread();
        mServerThread.start();

        // 按保存的状态决定是否启动蓝牙开锁
        bluetoothLoop = new BluetoothLoop(this);
        String btStatS = SPU.getBTUnlockState(this);
        // Boolean.parseBoolean yields true only for the text "true" in any letter case; a null or
        // any other saved value leaves Bluetooth unlock off.
        boolean btStat = Boolean.parseBoolean(btStatS);
        if (btStat){
            bluetoothLoop.initBT();
        }
        mShakeUtils = new ShakeListenerUtils(this, 5);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mShakeUtils, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: sensor listener, heartbeat thread, Bluetooth unlock, then the
        // receiver.
        if (mSensorManager != null && mShakeUtils != null){
            mSensorManager.unregisterListener(mShakeUtils);
        }
        if (mServerThread != null && mServerThread.isAlive()) {
            // The interrupt either ends the loop at its next interrupted() check or, if the thread
            // is asleep, lands in its catch block, which sets the flag again so the loop still
            // exits.
            mServerThread.interrupt();
        }
        // Bluetooth is closed only while the static BluetoothLoop.isStop flag is false.
        if (bluetoothLoop != null && !BluetoothLoop.isStop) {
            bluetoothLoop.closeBT();
        }
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 注册广播 */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverAction.ACTION_BROADCAST_SHAKE);
        filter.addAction("com.brirolor.ucsassistlib.action_ucsconnect_onconnectionfailed");
        filter.addAction(ReceiverAction.ACTION_BROADCASE_BAIDU_BIND);
        filter.addAction(ReceiverAction.ACTION_BROADCASE_BAIDU_UNBIND);
        filter.addAction(ReceiverAction.ACTION_BROADCASE_BAIDU_MESSAGE);
        filter.addAction(ReceiverAction.ACTION_BROADCAST_OPEN_BTUNLOCK);
        filter.addAction(ReceiverAction.ACTION_BROADCAST_CLOSE_BTUNLOCK);
        filter.addAction("com.brirolor.ucsassistlib.action_ucsmessage_onreceiveucsmessage");
        filter.addAction("com.brirolor.ucsassistlib.action_ucscall_onincomingcall");
        // From API 33 the receiver is registered as not exported; on older versions only senders
        // holding DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }

    /** 注销广播 */
    private void unRegisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ReceiverAction.ACTION_BROADCAST_SHAKE.equals(intent.getAction())) {
                // A missing extra yields -1, which matches no case. While the shake dialog is
                // showing, isEnableShake is false, so a SHAKE_UNLOCK broadcast arriving then does
                // not start an unlock.
                final int type = intent.getIntExtra("type", -1);
                Log.d("YYY", "action type = " + type);
                switch (type) {
                    case SHAKE_DIALOG_IS_DISMISS:
                        isEnableShake = true;
                        break;
                    case SHAKE_DIALOG_IS_SHOWING:
                        isEnableShake = false;
                        break;
                    case SHAKE_UNLOCK:
                        if (isEnableShake) {
                            // 开锁
                            Log.d("YYY", "to unlock");
                            getTEquipment(MonitorDoorOpreationProcess.ActionType.SHAKE_UNLOCK);
                        }
                        break;
                }

            } else if (intent.getAction().equals("com.brirolor.ucsassistlib.action_ucsconnect_onconnectionfailed")) {
                int reason = intent.getIntExtra("reason", 0);
                String msg = intent.getStringExtra("reason_msg");
                log("connect failure ," + "reason : " + reason + " , msg : " + msg);
                // Only this reason code leads to loginAuth(0), the forced-offline path; any other
                // connection failure is just logged.
                if (reason == 300207) {
                    // 强制下线
                    loginAuth(0);
                }
            } else if (intent.getAction().equals(ReceiverAction.ACTION_BROADCASE_BAIDU_MESSAGE)) {
                // 处理百度推送消息到来
                String cmdType = intent.getStringExtra("type");
                dealBDPushMessage(cmdType);
            } else if (intent.getAction().equals(ReceiverAction.ACTION_BROADCASE_BAIDU_BIND)) {
                // 百度推送的渠道到来，绑定到本地手机
                String bdname = intent.getStringExtra("baidu_name");
                String bdcode = intent.getStringExtra("baidu_code");
                log("bdpush init success to bind , bdname : " + bdname + " , bdcode : " + bdcode);
                // The push name is stored as the user id and the code as the channel id, so
                // isBDWorked turns true once both are non-null, even if the server binding below
                // is skipped because no session exists.
                TCSessionManager.get().setBDMessage(bdname, bdcode);

                // 向协议服务器绑定百度推送
                isOrBind(bdname, bdcode, BDIsOrBindAnalysis.BDMethod.BIND);
            } else if (intent.getAction().equals(ReceiverAction.ACTION_BROADCAST_OPEN_BTUNLOCK)) {
                if (bluetoothLoop != null) {
                    bluetoothLoop.initBT();
                }
            } else if (intent.getAction().equals(ReceiverAction.ACTION_BROADCAST_CLOSE_BTUNLOCK)) {
                if (bluetoothLoop != null) {
                    bluetoothLoop.closeBT();
                }
            } else if (intent.getAction().equals("com.brirolor.ucsassistlib.action_ucsmessage_onreceiveucsmessage")) {
                UMessage message = (UMessage) intent.getSerializableExtra("msg");
                if (message != null) {
                    DLog.d("IM","-# unlock result :" + message.getFormuid() + " / " + message.getMsg());
                    String msg = message.getMsg();
                    // Only messages containing the marker are shown, with the marker removed; for
                    // example "tc_unlock_result_done" is toasted as "done".
                    if (msg.contains("tc_unlock_result_")) {
                        ShowMessage.toastShortMsg(TCMHService.this, msg.replace("tc_unlock_result_", ""));
                    }
                }
            } else if (intent.getAction().equals("com.brirolor.ucsassistlib.action_ucscall_onincomingcall")) {
                String arg1 = intent.getStringExtra("call_mode");

                // call_mode "0" becomes the audio action, "2" keeps the original incoming-call
                // action, and any other value becomes the video action.
                if (arg1.equals("0")) {
                    intent.setAction("com.brirolor.ucsassistlib.action_ucscall_onincomingcall_audio");
                } else if (!arg1.equals("2")) {
                    intent.setAction("com.brirolor.ucsassistlib.action_ucscall_onincomingcall_video");
                }
                // The received intent, with all its extras, is reused to start the activity;
                // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    };

    /**
     * 开锁逻辑(包括搜索设备、开锁)
     */
    private void getTEquipment(MonitorDoorOpreationProcess.ActionType type) {
        // A new process object is built for each unlock, using the same application request queue
        // that mMainRequestQueue holds.
        MonitorDoorOpreationProcess process = new MonitorDoorOpreationProcess(this, ((BaseApplication) getApplication())
                .getMainRequestQueue(), type);
        process.execute();
    }

    /**
     * 处理百度推送消息，根据消息类型响应对应的逻辑
     */
    private void dealBDPushMessage(String cmdType) {
        // Only PUSHID_RELOGIN has an effect, calling loginAuth(1) for the update-offline message;
        // the other two known types are only logged, and unknown types do nothing.
        if (cmdType.equals(PushMessageConfig.PUSHID_UPDATEAD)) {
            // 更新用户配置
            log("push message to update user : " + cmdType);
        } else if (cmdType.equals(PushMessageConfig.PUSHID_UPDATESOFT)) {
            // 更新用户卡
            log("push message to update usercard : " + cmdType);
        } else if (cmdType.equals(PushMessageConfig.PUSHID_RELOGIN)) {
            // 更新广告配置
            log("push message to update ad : " + cmdType);
            // 判断是否在应用界面且在前台,并处理提示和挤掉自己逻辑
            loginAuth(1);
        }
    }

    /**
     * 绑定百度绑定渠道
     */
    private void isOrBind(String bdname, String bdcode, BDIsOrBindAnalysis.BDMethod method) {

        // Without a current session the server binding is not sent, though the push ids already
        // stored in TCSessionManager are kept.
        Session info = TCSessionManager.get().getSession();
        if (info != null) { // 已经登陆了
            BDIsOrBindAnalysis analysis = new BDIsOrBindAnalysis(info.getCur_Sign(), info.getH_AutoID(), bdname, bdcode
                    , method, new Response.Listener<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult object) {
                    if (object.isOk()) {
                        log("bdpush bind success : " + object.getMessage());
                    } else {
                        log("bdpush bind failure : " + object.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(SolleyException exception) {
                    log("bdpush bind error : " + exception.getMessage());
                    exception.printStackTrace();
                }
            });
            analysis.execute(mMainRequestQueue);
        }
    }

    /**
     * 判断是否在应用界面且在前台,并处理提示和挤掉自己逻辑
     *
     * @param type 1 为更新提示下线，其他为强制下线
     */
    private void loginAuth(int type) {
        try {
            // When the activity manager is null nothing runs, not even password removal; any
            // exception thrown in the branches is caught and printed.
            if (mActivityManager != null) {
                if (mActivityManager.isHasActivityActived()) {
                    // There are three outcomes: an active activity with isRunningForeground true,
                    // an active activity in the background, or no active activity. All three
                    // remove the saved password; only the first shows a toast and opens
                    // LoginActivity.
                    if (TCUtils.isRunningForeground(this)) {
                        log("connect failure ," + "current application is running foreground");
                        // type 1 shows the update-offline text; every other value, such as the 0
                        // sent on connection failure, shows the forced-offline text.
                        if (type == 1) {
                            ShowMessage.toastShortMsg(
                                    this,
                                    getString(R.string.login_update_off_line));
                        } else {
                            ShowMessage.toastShortMsg(
                                    this,
                                    getString(R.string.login_force_off_line));
                        }

                        SPU.removePwd(this);
                        Intent i = new Intent(this, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        mActivityManager
                                .finishAllActivityExceptOne(LoginActivity.class);
                    } else {
                        log("connect failure ," + "current application is running background");
                        SPU.removePwd(this);
                        // In the background no login screen is launched; null is passed as the
                        // class to keep.
                        mActivityManager.finishAllActivityExceptOne(null);
                    }
                } else {
                    log("connect failure ," + "current application is not running");
                    SPU.removePwd(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主服务线程，每30秒校验一次
     */
    class ServiceThread extends Thread {
        /**
         * Runs during onCreate on the creating thread and stores the process in the outer
         * mMainSetupOpreationProcess field.
         */
        public ServiceThread() {
            mMainSetupOpreationProcess = new MainSetupOpreationProcess(
                    getApplicationContext(), mMainRequestQueue,
                    mActivityManager);
        }

        @Override
        public void run() {
            while (!interrupted()) {
                // The first check runs as soon as the thread starts, then one every 30000 ms (30
                // seconds).
                mMainSetupOpreationProcess.checkDevId();// 校验心跳
                try {
                    sleep(30000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Catching the exception clears the interrupt flag, so it is set again here to
                    // let the while condition end the loop.
                    interrupt();
                }
            }
        }
    }

    // 日志打印方法
    private void log(String log) {
        DLog.d(getClass().getSimpleName(), "->[TCMHService] : " + log);
    }

}
