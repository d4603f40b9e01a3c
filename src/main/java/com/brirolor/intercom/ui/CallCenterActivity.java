/*
 * Lists management centers and calls the one the user picks. onCreate binds the views, registers a
 * receiver, and takes the shared UDP manager. loadData then sends a device-list request and starts
 * a 2800 ms timeout with a progress dialog. Results arrive as broadcasts:
 * DOORCENTERLISTINFO_ACTION fills the grid, STOPTIMER_ACTION cancels the timeout,
 * DISMISSDIALOG_ACTION closes the dialog, and CALL_FAILURE_ACTION re-enables the grid. The timeout
 * and the network side share the static GET_DEV_RETURN flag, and the call path also writes the
 * static roomName.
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
 * 文件：获取中心列表
 * 
 */
public class CallCenterActivity extends BaseActivity {

	private GridView mGridView;
	private UDPSocketManager mUdpSocketManager = null;
	private ProgressDialog mProgressDialog = null;
	private Timer mTimer;
	private ArrayList<RetInfo> mInfoLists = null;
	private int mDevType = 0;
	private TextView mHeaderText;
	private ImageView mBottomBackImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_call_doorcenter);
		initView();
		register();
		mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		loadData();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.layout_gridview);
		mHeaderText = (TextView) findViewById(R.id.header_text);
		mBottomBackImage = (ImageView) findViewById(R.id.bottom_back_image);
		mHeaderText.setText(getString(R.string.guan_li_zhong_xin_lie_biao));
		mGridView.setOnItemClickListener(mOnItemClickListener);
		mBottomBackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		// Cleared before sending, so a true value left over from an earlier request can't hide
		// this request's timeout message.
		UDPSocketReceivedImpl.GET_DEV_RETURN = false;
		UDPSender.udpGetDeviceListInfo(mUdpSocketManager, mUdpSocketManager
				.getCFGUtils().getDDNSIp(), 4, 2);
		startTimer();
		mProgressDialog.show();
	}

	private void setData() {
		mGridView.setAdapter(new CallDoorCenterAdapter(CallCenterActivity.this,
				mDevType, mInfoLists));
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes mInfoLists directly, because that same list backs the grid's
			// adapter.
			RetInfo info = mInfoLists.get(position);
			callCenter(info);
		}
	};

	private void setEnable(boolean isable) {
		mGridView.setEnabled(isable);
	}

	private void callCenter(RetInfo info) {
		new CallListenerTimer(getApplicationContext(), 0);
		// Disabled so the user can't start a second call; onResume or a CALL_FAILURE broadcast
		// turns the grid back on.
		setEnable(false);
		// Stored in a static field before the call packet goes out, so it is already set when the
		// receiving side handles the reply.
		UDPSocketReceivedImpl.roomName = info.getName();
		// Sends from the fixed local port 7800 to the chosen entry's IP, comm port and user id,
		// going through the DDNS address from the config.
		UDPSender.udpCall(mUdpSocketManager, mUdpSocketManager.getCFGUtils().getDDNSIp(), info.getIp(),
				7800, info.getComPort(), info.getUserId(),
				0, 4);
	}

	@Override
	protected void onDestroy() {
		unRegister();
		if (mTimer != null) {
			mTimer.cancel();
		}
		closeProgressDialog();
		super.onDestroy();
	}

	private void startTimer() {
		this.mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs once, 2800 ms after the request. If no reply has set the flag by then, the
				// dialog is closed and a toast says no data was received; if a reply did set it,
				// the flag is reset for the next request.
				if (!UDPSocketReceivedImpl.GET_DEV_RETURN) {
					closeProgressDialog();
					runMain();
				} else {
					UDPSocketReceivedImpl.GET_DEV_RETURN = false;
				}
				// Ends the Timer's background thread after this single run.
				mTimer.cancel();
			}
		}, 2800);
	}

	private void runMain() {
		// The toast has to be shown on the UI thread, but TimerTask.run executes on the Timer's
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DefaultToast.showToast(getApplicationContext(),
						getString(R.string.cannot_get_data));
			}
		});
	}

	private void stopTimer() {
		// Resets the flag as the timer is cancelled, so the next request starts from false.
		UDPSocketReceivedImpl.GET_DEV_RETURN = false;
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	private void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so a grid disabled by callCenter can be used again once this
		// screen is back in front.
		setEnable(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(DISMISSDIALOG_ACTION);
		filter.addAction(STOPTIMER_ACTION);
		filter.addAction(DOORCENTERLISTINFO_ACTION);
		filter.addAction(CALL_FAILURE);
		// On API 33 and above the receiver is registered as not exported. On older versions the
		// permission argument limits delivery to senders that hold that permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}

	private void unRegister() {
		// Matches the registration done in onCreate; called from onDestroy before super.
		unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DISMISSDIALOG_ACTION)) {
				closeProgressDialog();
			} else if (intent.getAction().equals(STOPTIMER_ACTION)) {
				stopTimer();
			} else if (intent.getAction().equals(DOORCENTERLISTINFO_ACTION)) {
				// Replaces the whole list and builds a new adapter, so the item positions used by
				// the click listener always match the list shown.
				mInfoLists = intent.getParcelableArrayListExtra(INTENT_DCLIST);
				mDevType = intent.getIntExtra(INTENT_DCDEVICETYPE, 0);
				setData();
			} else if (intent.getAction().equals(CALL_FAILURE)) {
				DefaultToast.showToast(getApplicationContext(), getApplicationContext().getString(R.string.hu_jiao_shi_bai));
				setEnable(true);
			}
		}
	};

}
