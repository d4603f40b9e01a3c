package com.dalvenix.phone.u9.uhome;

import com.brirolor.phone.u9.uhome.global.BaseApplication;

/**
 * The app's own Application, started the way a configured device starts it: the server domain
 * setting (prefs "cfg"/"domain") already points at the SOAP stand-in on this machine.
 */
public class TestApp extends BaseApplication {
    @Override
    public void onCreate() {
        getSharedPreferences("cfg", MODE_PRIVATE).edit().putString("domain", AppHarness.domain()).commit();
        super.onCreate();
    }

    /** Robolectric ends each test's "process" here: free Home's UDP port for the next one. */
    @Override
    public void onTerminate() {
        super.onTerminate();
        AppHarness.releaseUdp();
    }
}
