/*
 * A start-only service that returns START_STICKY, so the system recreates it after killing it;
 * onBind returns null, so it cannot be bound.
 */
package com.dalvenix.phone.u9.uhome.videotalk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 可视对讲的后台服务：启动后常驻，不提供绑定
 */
public class UDPService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
