/*
 * Searches for Bluetooth devices whose name starts with "U9D-H1", pairs with one if needed, then
 * sends it a short text command over an RFCOMM socket on a worker thread. The broadcast receiver
 * drives the cycle: a find leads to doUnlock or createPair, a finished bond leads to doUnlock, and
 * adapter-on or discovery-finished restarts the scan. isBlock keeps the receiver from restarting
 * scans while a command runs, and the worker resumes scanning when it ends. initBT registers the
 * receiver and starts scanning; closeBT undoes both, so it needs initBT to have run first.
 */
package com.brirolor.cocmuh.process;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.BluetoothUtil;

import java.io.OutputStream;
import java.util.UUID;

public class BluetoothLoop {
	private Context context = null;
	private UnLockThread unLockThread;

	private BluetoothUtil mBluetoothUtil = null;
	private boolean isBlock = true;
	private Object synObject = new Object();
	/**
	 * Static, so every instance shares it; when it is set, the worker thread does not resume
	 * scanning after a command.
	 */
	public static boolean isStop = true;

	public BluetoothLoop(Context con) {
		context = con;
		mBluetoothUtil = BluetoothUtil.getInstance();
	}

	public void initBT() {
		regReceiver();
		startScan();
	}

	private void startScan() {
		isStop = false;
		synchronized (synObject) {
			isBlock = false;
		}
		mBluetoothUtil.openBluetooth();
		// Discovery starts here only when getPreState() is true; otherwise it waits for
		// ACTION_STATE_CHANGED with STATE_ON, which the receiver answers by starting the scan.
		if (mBluetoothUtil.getPreState())
			mBluetoothUtil.startScanBluetooth();
	}

	private void stopScan() {
		if (mBluetoothUtil != null) {
			mBluetoothUtil.stopScanBluetooth();
		}
		synchronized (synObject) {
			isBlock = true;
		}
		isStop = true;
	}

	public void closeBT() {
		stopScan();
		if (context != null)
			context.unregisterReceiver(br);
		if (mBluetoothUtil != null) {
			mBluetoothUtil.closeBluetooth();
		}
	}

	private void regReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		context.registerReceiver(br, filter);
	}

	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.v(BluetoothLoop.class.getSimpleName(), "onReceive : " + action);
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				doFound(intent);
			} else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
				doBoundAction(intent, action);
			} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (state == BluetoothAdapter.STATE_ON) {
					mBluetoothUtil.startScanBluetooth();
				}
			} else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
				// Interrupting the worker ends whichever sleep it is in: during the connect
				// sequence it falls into the catch block, and during the 10 s wait in
				// endUnlockThread the wait ends early.
				if (state == BluetoothAdapter.STATE_DISCONNECTING || state == BluetoothAdapter.STATE_DISCONNECTED) {
					UnLockThread t = unLockThread;
					if (t != null) {
						t.interrupt();
					}
				}
			} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) { // 扫描结束
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!isBlock)
					startScan();
			}

		}

		private void doFound(Intent intent) {
			try {
				BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				short rssid = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -1);
				// Discovery stops at the first matching device; an unbonded one only gets
				// createPair here and is sent the command later from the ACTION_BOND_STATE_CHANGED
				// branch once bonding completes.
				if (bd != null && bd.getName() != null && bd.getName().startsWith("U9D-H1")) {
					Log.v(BluetoothLoop.class.getSimpleName(), "doFound : " + bd.getName());
					mBluetoothUtil.stopScanBluetooth(); // 停止扫描
					if (bd.getBondState() == BluetoothDevice.BOND_BONDED) { // 已配对
						doUnlock(bd, rssid);
					} else {
						mBluetoothUtil.createPair(bd);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void doBoundAction(Intent intent, String action) {
			try {
				BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				short rssid = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -1);
				if (bd != null && bd.getName().startsWith("U9D-H1") && bd.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.v(BluetoothLoop.class.getSimpleName(), "doBoundAction : " + action + bd.getName());
					doUnlock(bd, rssid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * The lock and null check allow one UnLockThread at a time and drop any other call; isBlock is
	 * set first so DISCOVERY_FINISHED does not restart the scan while the command runs.
	 */
	public synchronized void doUnlock(BluetoothDevice bd, int rssi) {
		if (unLockThread == null) {
			synchronized (synObject) {
				isBlock = true;
			}
			unLockThread = new UnLockThread(bd, rssi);
			unLockThread.start();
		}
	}

	class UnLockThread extends Thread {
		private BluetoothDevice bd = null;
		private BluetoothSocket bSocket = null;
		private OutputStream os = null;
		private StringBuilder cmd = new StringBuilder();
		private boolean isUnlockOk = false;
		private int rssi = -1;

		public UnLockThread(BluetoothDevice bd, int rssi) {
			this.bd = bd;
			this.rssi = rssi;
		}

		@Override
		public void run() {
			// The command is "-" followed by the session's H_AutoID, so id 123 gives "-123"; with
			// no session it is just "-".
			cmd.append("-");
			TCSessionManager tm = TCSessionManager.get();
			if (tm != null) {
				Session s = tm.getSession();
				if (s != null) {
					String id = s.getH_AutoID();
					cmd.append(id);
				}
			}

			try {
				if (bd != null) {
					Log.v(BluetoothLoop.class.getSimpleName(), "UnLock : 【" + bd.getName() + "】" + cmd.toString());
					bSocket = bd.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
					Thread.sleep(100);
					bSocket.connect();
					Thread.sleep(100);
					os = bSocket.getOutputStream();
					os.write(cmd.toString().getBytes());
					os.flush();
					isUnlockOk = true; // 命令执行成功
					Thread.sleep(300);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, an interrupt included, calls closeBluetooth and pauses 200 ms; if
				// scanning then resumes, startScan reopens Bluetooth.
				if (mBluetoothUtil != null)
					mBluetoothUtil.closeBluetooth();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} finally {
				endUnlockThread();
			}
		}

		private void endUnlockThread() {
			try {
				if (os != null) {
					os.close();
					os = null;
				}
				if (bSocket != null) {
					bSocket.close();
					bSocket = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// After a successful write, scanning resumes only after a 10 s wait.
					if (isUnlockOk) {
						Thread.sleep(10000);
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (!isStop)
					startScan();
				System.out.println("cmd=  start1");
				// Cleared last, so a doUnlock call that arrives before this point is dropped;
				// afterwards the next doUnlock can start a new thread.
				unLockThread = null;
			}
		}
	}

}
