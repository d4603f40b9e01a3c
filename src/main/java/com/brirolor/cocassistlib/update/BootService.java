/*
 * Service that starts the update manager's background thread from onCreate; it refuses binding and
 * returns a null binder.
 */
package com.brirolor.cocassistlib.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BootService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        
        UpdateLog.d(getClass().getSimpleName(), "AutoUpdate", "BootService start");
        // onCreate runs once per service instance, so extra startService calls on a running
        // service add no thread.
        AutoUpdateManager.getInstance(getApplicationContext()).toStartAutoUpdateThread();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	 	flags = START_STICKY;
	 	return super.onStartCommand(intent, flags, startId);
	}
    
}
