/*
 * Listens for the system boot-completed broadcast and starts BootService, which starts the
 * automatic update loop; receivers with any other action only log it.
 */
package com.brirolor.cocassistlib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateLog.d(getClass().getSimpleName(), "AutoUpdate", "onReceive" + intent.getAction());
        // Only the boot action starts the service; the action string is logged first for every
        // intent.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            UpdateLog.d(getClass().getSimpleName(), "AutoUpdate", "onReceive the boot action!");
            
            Intent serviceIntent = new Intent(context, BootService.class);
            context.startService(serviceIntent);
        }
    }
}
