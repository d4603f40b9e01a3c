/*
 * Shows the door units returned by a UDP device-list query in a grid and starts a UDP call to the
 * unit the user taps. onCreate registers the broadcast receiver and fetches the shared UDP socket
 * manager before loadData sends the query, so replies that arrive as broadcasts already have a
 * receiver. A 2800 ms timer checks the shared static flag UDPSocketReceivedImpl.GET_DEV_RETURN to
 * decide whether to report that no data came back. Broadcasts close the progress dialog, stop the
 * timer, fill the grid, or re-enable it after a failed call.
 */
package com.brirolor.intercom.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.model.RetInfo;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.util.CallListenerTimer;
import com.brirolor.intercom.util.DefaultToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控-->门口机-->列表
 */
public class CallDoorActivity extends BaseActivity {

	/**
	 * udp接收发送类
	 */
	private UDPSocketManager mUdpSocketManager = null;

	/**
	 * 正在加载...
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Filled only from the list-info broadcast; mInfoLists and mDevType are handed together to a
	 * new CallDoorCenterAdapter each time.
	 */
	private GridView mGridView;
	private ArrayList<RetInfo> mInfoLists = null;
	private int mDevType = 0;

	private TextView mHeaderText;
	private ImageView mBottomBackImage;	
	
	/**
	 * The one timeout timer for the device-list query; it is cancelled by its own task, by
	 * stopTimer or in onDestroy.
	 */
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_call_doorcenter);
		initView();;
		// The receiver is registered before loadData sends the query, and unregistered in
		// onDestroy.
		register();
		mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		loadData();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mGridView = (GridView) findViewById(R.id.layout_gridview);
		mHeaderText = (TextView) findViewById(R.id.header_text);
		mBottomBackImage = (ImageView) findViewById(R.id.bottom_back_image);
		mHeaderText.setText(getString(R.string.jian_kong_men_kou_ji_lie_biao));
		mGridView.setOnItemClickListener(mOnItemClickListener);
		mBottomBackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Clears the shared reply flag before the query, so a flag left set by an earlier reply
		// cannot suppress this request's timeout toast.
		UDPSocketReceivedImpl.GET_DEV_RETURN = false;
		UDPSender.udpGetDeviceListInfo(mUdpSocketManager, mUdpSocketManager.getCFGUtils().getDDNSIp(),4, 1);
		// The timer starts after the send, and the dialog is shown only if it is not already
		// visible.
		startTimer();
		if(mProgressDialog != null && !mProgressDialog.isShowing()){
			mProgressDialog.show();
		}
	}
	/**
	 * 设置呼叫布局
	 */
	private void setData() {
		// A new adapter is built on every list broadcast instead of updating the old one, so the
		// grid shows the latest list and device type.
		mGridView.setAdapter(new CallDoorCenterAdapter(this, mDevType,
				mInfoLists));
	}

	/**
	 * 设置可点击性
	 * @param isable
	 */
	private void setEnable(boolean isable) {
		// Disabling the grid blocks more taps while a call is under way; callDoor disables it, and
		// onResume or a call-failure broadcast enables it again.
		mGridView.setEnabled(isable);
	}

	/**
	 * 监听item点击事件
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes mInfoLists directly; the grid has items only after setData, so
			// the list is set by then.
			RetInfo info = mInfoLists.get(position);
			callDoor(info);
		}
	};

	/**
	 * 呼叫门口机
	 * @param info
	 */
	private void callDoor(RetInfo info) {
		new CallListenerTimer(getApplicationContext(), 1);
		setEnable(false);
		// The tapped unit's name is stored in a shared static field before the call is sent, where
		// other code can read it.
		UDPSocketReceivedImpl.roomName=info.getName();
		UDPSender.udpCall(mUdpSocketManager, mUdpSocketManager.getCFGUtils().getDDNSIp(), info.getIp(), 
		7800, info.getComPort(), info.getUserId(), 1, 4);
	}

	@Override
	protected void onDestroy() {
		unRegister();
		if(mTimer != null){
			mTimer.cancel();
		}
		closeProgressDialog();
		super.onDestroy();
	}

	private void startTimer(){
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread 2800 ms after loadData: if no reply has set
				// GET_DEV_RETURN, the dialog closes and a toast is posted; otherwise the flag is
				// reset for the next query.
				if(!UDPSocketReceivedImpl.GET_DEV_RETURN){
					closeProgressDialog();
					runMain();
				}else{
					UDPSocketReceivedImpl.GET_DEV_RETURN = false;
				}
				// One-shot: the timer is cancelled after its single run.
				mTimer.cancel();
			}
		}, 2800);
	}
	
	private void runMain(){
		// Toasts must be shown on the UI thread, so the timer task posts through runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DefaultToast.showToast(getApplicationContext(), getString(R.string.cannot_get_data));
			}
		});
	}
	private void stopTimer(){
		// Resetting the flag together with the cancel means a stopped query leaves no stale true
		// value behind.
		UDPSocketReceivedImpl.GET_DEV_RETURN = false;
		if(mTimer != null){
			mTimer.cancel();
		}
	}
	
	private void closeProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		// Re-enables the grid each time the activity returns to the foreground, undoing the
		// disable done in callDoor.
		setEnable(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 注册监听
	 */
	private void register(){
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.brirolor.intercom.videophone_dismissdialog_action");
		localIntentFilter.addAction("com.brirolor.intercom.videophone_stoptimer_action");
		localIntentFilter.addAction("com.brirolor.intercom.videophone_doorcenterlistinfo_action");
		localIntentFilter.addAction("com.brirolor.intercom.videophone_call_failure_action");
		// On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED; earlier
		// versions guard it with a permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, localIntentFilter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}
	
	/**
	 * 反注册.
	 */
	private void unRegister(){
		unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * 接受广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.brirolor.intercom.videophone_dismissdialog_action")){
				closeProgressDialog();
			}else if(intent.getAction().equals("com.brirolor.intercom.videophone_stoptimer_action")){
				stopTimer();
			}else if(intent.getAction().equals("com.brirolor.intercom.videophone_doorcenterlistinfo_action")){
				// Replaces the list and the device type wholesale; a missing type extra falls back
				// to 0, which gives the tiles no background.
				mInfoLists = intent.getParcelableArrayListExtra("intent_dclist");
				mDevType = intent.getIntExtra("intent_dcdevicetype", 0);
				setData();
			}else if(intent.getAction().equals("com.brirolor.intercom.videophone_call_failure_action")){
				// A failed call re-enables the grid so the user can pick a unit again.
				DefaultToast.showToast(getApplicationContext(), getApplicationContext().getString(R.string.hu_jiao_shi_bai));
				setEnable(true);
			}
		}
	};
}
