/*
 * Runs one Bluetooth discovery and reports the RSSI of the first device whose name starts with
 * "U9D-H1". start registers a receiver, begins discovery and arms a timeout. A match, the end of
 * discovery and the timeout each call finish, which posts to the main thread so that only the
 * first result reaches the listener and clean-up runs once.
 */
package com.brirolor.cocmuh.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Bluetooth calibration: scans for the door's Bluetooth unit ("U9D-H1...") and reports the
 * signal strength (RSSI) it is seen with here, or -1 when none is found within the scan time.
 * The result comes on the main thread.
 */
public class BluetoothAdjust {
	public interface ResultListener {
		void setResult(int btValue);
	}

	private static final long SCAN_TIME = 12000L;
	private final Context mContext;
	private final ResultListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read and set only inside finish's main-thread runnable, and never reset, so each instance
	 * reports once.
	 */
	private boolean mDone;

	public BluetoothAdjust(Context context, ResultListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void start() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A missing or switched-off adapter reports -1 at once, and the receiver is never
		// registered.
		if (adapter == null || !adapter.isEnabled()) {
			finish(-1);
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mContext.registerReceiver(mReceiver, filter);
		adapter.startDiscovery();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 12 s without a match, -1 is reported.
				finish(-1);
			}
		}, SCAN_TIME);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (bd != null && bd.getName() != null && bd.getName().startsWith("U9D-H1")) {
					// The RSSI arrives as a short extra; -1 is used when it is absent.
					finish(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -1));
				}
			} else {
				// Discovery ended without any matching name.
				finish(-1);
			}
		}
	};

	private void finish(final int value) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDone) {
					return;
				}
				mDone = true;
				// Drops the pending timeout and any finish posts still queued.
				mHandler.removeCallbacksAndMessages(null);
				try {
					// Throws IllegalArgumentException when the receiver was never registered,
					// which is the case on the no-adapter path.
					mContext.unregisterReceiver(mReceiver);
				} catch (IllegalArgumentException e) {
					// never registered: no adapter
				}
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null) {
					adapter.cancelDiscovery();
				}
				mListener.setResult(value);
			}
		});
	}
}
