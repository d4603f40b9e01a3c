/*
 * Wraps one screen-bright wake lock that also turns the screen on when acquired; acquireLock and
 * releaseLock are meant to be called in pairs.
 */
package com.brirolor.cocmuh.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on (and wakes it) while a call screen is shown.
 */
public class PowerLockManager {
	private PowerManager.WakeLock mWakeLock;

	@SuppressWarnings("deprecation")
	public PowerLockManager(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "cocmuh:call");
		// Not reference counted, so a single release undoes any number of acquires.
		mWakeLock.setReferenceCounted(false);
	}

	public void acquireLock() {
		// There is no timeout: the lock is held until releaseLock.
		mWakeLock.acquire();
	}

	public void releaseLock() {
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
}
