/*
 * Base for the app's activities. It holds the broadcast action and extra keys that its subclasses
 * register for and read, and it gives access to the application's shared configuration.
 */
package com.brirolor.intercom.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

public class BaseActivity extends FragmentActivity {
	public static final String STOPTIMER_ACTION = "com.brirolor.intercom.videophone_stoptimer_action";
	public static final String DOORCENTERLISTINFO_ACTION = "com.brirolor.intercom.videophone_doorcenterlistinfo_action";
	public static final String CALL_FAILURE = "com.brirolor.intercom.videophone_call_failure_action";
	public static final String DISMISSDIALOG_ACTION = "com.brirolor.intercom.videophone_dismissdialog_action";
	public static final String INTENT_DCLIST = "intent_dclist";
	public static final String INTENT_DCDEVICETYPE = "intent_dcdevicetype";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Casts the Application to BaseApplication, so this only works when the manifest declares that
	 * class as the application; any other class throws ClassCastException.
	 */
	public CFGUtils getCFGUtils() {
		return ((BaseApplication) getApplication()).getCfgUtils();
	}
}
