/*
 * Main screen that starts and binds the UDP socket service, opens other screens from four module
 * icons, and unlocks doors from the unlock icon. Tapping unlock calls loadData, which clears the
 * shared static flag UDPSocketReceivedImpl.GET_DEV_RETURN, sends a device-list request, shows a
 * progress dialog and starts a 2800 ms timer. While the activity is resumed, broadcasts can close
 * the dialog, stop the timer, or deliver the found devices, and an unlock packet is then sent to
 * each device. If the timer fires with the flag still false, the dialog is closed and a "cannot
 * get data" toast is shown. The service is bound in onCreate and unbound in onDestroy, and the
 * receiver is registered in onResume and unregistered in onPause.
 */
package com.brirolor.intercom.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.model.RetInfo;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.net.server.UDPSocketServer;
import com.brirolor.intercom.util.DefaultToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseActivity {

    /**UDP服务 */
    private UDPSocketManager mUdpSocketManager = null;
    /**加载进度条 */
    private ProgressDialog mProgressDialog = null;

    /** 控制栏*/     
    private ImageView mMk1, mMk2, mMk3, mMk4;
    /** 开锁栏*/
    private ImageView mKaiSuo;
    
    /** 搜索到的设备信息列表 */
    private ArrayList<RetInfo> mInfoLists = null;
    /** 搜索到的设备类型*/
    private int mDevType = 0;
    
    /**计时器 */
    private Timer mTimer;

    /**
     * initView must run before initListener because the listeners attach to the views found there;
     * mUdpSocketManager stays null until onServiceConnected runs after bServer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        initView();
        initListener();
        bServer();
        // 设置进度圈属性
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
    }

    /**
     * 绑定UDPSocketServer服务
     */
    private void bServer() {
        Intent intent = new Intent(MainActivity.this, UDPSocketServer.class);
        // Starting the service as well as binding it keeps it running after unbindService in
        // onDestroy, since a started service lives until it is stopped.
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * 解绑服务
     */
    private void unbServer(){
        unbindService(mServiceConnection);
    }
    
    /** 服务连接 */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // Clears the manager held by the object returned by SocketServerManager.get(); the field
        // mUdpSocketManager here is left as it was.
        public void onServiceDisconnected(ComponentName name) {
            SocketServerManager.get().removeSocketServer();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be the SocketManagerBinder returned by
            // UDPSocketServer in this process. The manager is stored in SocketServerManager and
            // also cached here for loadData and the receiver.
            UDPSocketServer.SocketManagerBinder binder = (UDPSocketServer.SocketManagerBinder) service;
            SocketServerManager.get().setUDPSocketManager(binder.get());
            mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
        }
    };
    
    private void initView(){
        mMk1 = (ImageView) findViewById(R.id.mokuai1);
        mMk2 = (ImageView) findViewById(R.id.mokuai2);
        mMk3 = (ImageView) findViewById(R.id.mokuai3);
        mMk4 = (ImageView) findViewById(R.id.mokuai4);
        mKaiSuo = (ImageView) findViewById(R.id.kaisuo);
    }
    
    private void initListener(){
        mMk1.setOnClickListener(mOnClickListener);
        mMk2.setOnClickListener(mOnClickListener);
        mMk3.setOnClickListener(mOnClickListener);
        mMk4.setOnClickListener(mOnClickListener);
        mKaiSuo.setOnClickListener(mOnClickListener);
    }
    /** 控件点击监听 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Unlock, call center and call door need a configured project and otherwise only show
            // a toast; records and settings open either way.
            switch (v.getId()) {
            case R.id.kaisuo:
                if(!getCFGUtils().isConfigured()){
                    DefaultToast.showToast(getApplicationContext(), getString(R.string.first_mobile_project));
                    return;
                }
                loadData();
                break;
            case R.id.mokuai1:
                Intent intent = new Intent(MainActivity.this, RecordCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.mokuai2:
                if(!getCFGUtils().isConfigured()){
                    DefaultToast.showToast(getApplicationContext(), getString(R.string.first_mobile_project));
                    return;
                }
                Intent intent2 = new Intent(MainActivity.this,CallCenterActivity.class);
                startActivity(intent2);
                break;
            case R.id.mokuai3:
                if(!getCFGUtils().isConfigured()){
                    DefaultToast.showToast(getApplicationContext(), getString(R.string.first_mobile_project));
                    return;
                }
                Intent intent3 = new Intent(MainActivity.this,CallDoorActivity.class);
                startActivity(intent3);
                break;
            case R.id.mokuai4:
                Intent intent4 = new Intent(MainActivity.this,CallSettingActivity.class);
                // Request code 0; onActivityResult only forwards to super, so no result is acted
                // on.
                startActivityForResult(intent4, 0);
                break;
            default:
                break;
            }
        }
    };

    
    /**
     * 发送获取数据
     */
    private void loadData(){
        // The flag is cleared before sending, so the timer sees false after 2800 ms unless it has
        // been set again in the meantime.
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        // Requires the service to have connected, because mUdpSocketManager is assigned only in
        // onServiceConnected.
        UDPSender.udpGetDeviceListInfo(
                mUdpSocketManager, 
                mUdpSocketManager.getCFGUtils().getDDNSIp(), 
                4, 
                1);
        // startTimer cancels any earlier pending timeout, so only the latest request is timed.
        startTimer();
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Paired with register in onResume; unregistering a receiver that is not registered throws
     * IllegalArgumentException, so the pairing must be kept.
     */
    @Override
    protected void onPause() {
        unRegister();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        register();
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Paired with bindService in bServer, called from onCreate.
        unbServer();
        super.onDestroy();
    }
    
    /**
     * 开启定时器
     */
    private void startTimer(){
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The local final reference lets the task cancel its own timer even if mTimer has since
        // been replaced by a newer one.
        final Timer timer = new Timer();
        mTimer = timer;
        // Runs once on the timer's background thread 2800 ms after scheduling. If no reply flag
        // was seen, it closes the dialog and toasts; otherwise it clears the flag for the next
        // request. It cancels its timer in both cases.
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                // 未获取到数据
                if(!UDPSocketReceivedImpl.GET_DEV_RETURN){
                    closeProgressDialog();
                    runMain();
                }else{
                    UDPSocketReceivedImpl.GET_DEV_RETURN = false;
                }
                timer.cancel();
            }
        }, 2800);
    }
    
    /**
     * 主线程弹出toast thread to toast
     */
    private void runMain() {
        // Toasts must be shown on the main thread, so the toast is posted with runOnUiThread from
        // the timer thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DefaultToast.showToast(getApplicationContext(), getString(R.string.cannot_get_data));
            }
        });
    }
    
    /**
     * 停止计时
     */
    private void stopTimer(){
        // Clearing the flag and cancelling the timer stops the pending timeout from showing the
        // "cannot get data" toast.
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        if(mTimer != null){
            mTimer.cancel();
        }
    }
    
    /**
     * 取消对话框
     */
    private void closeProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }
    
    /**接收器 */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action strings must match those added to the filter in register.
            if(intent.getAction().equals("com.brirolor.intercom.videophone_dismissdialog_action")){
                closeProgressDialog();
            }else if(intent.getAction().equals("com.brirolor.intercom.videophone_stoptimer_action")){
                stopTimer();
            }else if(intent.getAction().equals("com.brirolor.intercom.videophone_doorcenterlistinfo_action")){
                // Both extras come from the broadcast; the device type defaults to 0 when it is
                // absent.
                mInfoLists = intent.getParcelableArrayListExtra("intent_dclist");
                mDevType = intent.getIntExtra("intent_dcdevicetype", 0);
                if (mInfoLists != null && mInfoLists.size() > 0) {
                    // One unlock packet is sent per listed device, using that device's trimmed IP,
                    // com port and user ID. A missing or empty list shows a toast instead.
                    for (int i = 0; i < mInfoLists.size(); i++) {
                        UDPSender.udpUnlock(
                                mUdpSocketManager, 
                                mUdpSocketManager.getCFGUtils().getDDNSIp(), 
                                mInfoLists.get(i).getIp().trim(), 
                                7800, 
                                mInfoLists.get(i).getComPort(), 
                                mInfoLists.get(i).getUserId(),
                                1, 
                                        4);
                        
                    }
                }else{
                    DefaultToast.showToast(getApplicationContext(), getString(R.string.cannot_search_door));
                }
            }
        }
    };
    
    /**
     * 注册广播
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.intercom.videophone_dismissdialog_action");
        filter.addAction("com.brirolor.intercom.videophone_stoptimer_action");
        filter.addAction("com.brirolor.intercom.videophone_doorcenterlistinfo_action");
        // From API 33 the receiver is registered as not exported. Older versions instead use the
        // four-argument form, which only accepts broadcasts from senders holding the app's
        // DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }
    
    /**
     * 反注册广播
     */
    private void unRegister(){
        unregisterReceiver(mBroadcastReceiver);
    }
}
