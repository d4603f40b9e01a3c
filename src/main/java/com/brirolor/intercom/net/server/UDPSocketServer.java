/*
 * Bound service that creates the UDP command manager in onCreate and hands it to clients through
 * its binder. It also stores the application context statically, so the static acquireLock can
 * wake the screen from anywhere once the service exists.
 */
package com.brirolor.intercom.net.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

/**
 * UDP命令服务：持有命令端口（7800）的收发管理对象
 */
public class UDPSocketServer extends Service {

	/** 亮屏锁的持续时间 */
	private static final long LOCK_TIMEOUT = 30 * 1000;

	private static Context sContext;

	private UDPSocketManager mUDPSocketManager;
	private final SocketManagerBinder mBinder = new SocketManagerBinder();

	public class SocketManagerBinder extends Binder {
		public UDPSocketManager get() {
			return mUDPSocketManager;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context, so the static field does not keep the service itself alive.
		sContext = getApplicationContext();
		mUDPSocketManager = new UDPSocketReceivedImpl(this, ((BaseApplication) getApplication()).getCfgUtils());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 来电时点亮屏幕
	 */
	@SuppressWarnings("deprecation")
	public static void acquireLock() {
		if (sContext == null) {
			// Does nothing until the service has been created.
			return;
		}
		PowerManager pm = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "intercom:call");
		// A new lock on each call; the timeout releases it after 30 s, since nothing else releases
		// it.
		lock.acquire(LOCK_TIMEOUT);
	}
}
