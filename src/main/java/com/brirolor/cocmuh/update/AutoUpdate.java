package com.brirolor.cocmuh.update;

import android.content.Context;

/**
 * The cloud intercom's update check: the intercom's AutoUpdate (same feed).
 */
public class AutoUpdate extends com.brirolor.intercom.update.AutoUpdate {
	public AutoUpdate(Context context, boolean autoCheck) {
		super(context, autoCheck);
	}
}
