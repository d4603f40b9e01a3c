/*
 * Full-screen translucent dialog showing an indeterminate spinner, which the back key can dismiss.
 */
package com.brirolor.cocmuh.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A progress spinner shown while a request runs.
 */
public class Indicator extends Dialog {
	public Indicator(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in code, so no layout resource is needed.
		setContentView(new ProgressBar(getContext()));
	}
}
