/*
 * Singleton wrapper over the default Bluetooth adapter. On a device without Bluetooth the adapter
 * is null, and every method except createPair does nothing.
 */
package com.brirolor.cocmuh.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * The default Bluetooth adapter: switch on/off, discovery, pairing.
 */
public class BluetoothUtil {
	private static BluetoothUtil sInstance;
	private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * False until openBluetooth runs.
	 */
	private boolean mPreState;

	public static synchronized BluetoothUtil getInstance() {
		if (sInstance == null) {
			sInstance = new BluetoothUtil();
		}
		return sInstance;
	}

	/** Switches the adapter on; getPreState tells whether it was on already. */
	public void openBluetooth() {
		if (mAdapter != null) {
			mPreState = mAdapter.isEnabled();
			if (!mPreState) {
				// enable only requests the switch; the adapter turns on asynchronously.
				mAdapter.enable();
			}
		}
	}

	public boolean getPreState() {
		return mPreState;
	}

	public void startScanBluetooth() {
		if (mAdapter != null && !mAdapter.isDiscovering()) {
			mAdapter.startDiscovery();
		}
	}

	public void stopScanBluetooth() {
		if (mAdapter != null) {
			mAdapter.cancelDiscovery();
		}
	}

	public void closeBluetooth() {
		if (mAdapter != null) {
			mAdapter.cancelDiscovery();
			// Disables the adapter even when it was already on before openBluetooth was called;
			// getPreState tells the two cases apart.
			mAdapter.disable();
		}
	}

	public void createPair(BluetoothDevice device) {
		device.createBond();
	}
}
