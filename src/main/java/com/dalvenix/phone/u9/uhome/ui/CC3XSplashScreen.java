/*
 * Shows a portrait splash layout for 100 ms, then opens CC3XConfigActivity and finishes itself so
 * it does not remain on the back stack. Back and every other key press are swallowed while it is
 * shown.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dalvenix.phone.u9.uhome.R;
import com.ti.cc3x.android.utils.CCX300Utils;

public class CC3XSplashScreen extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// don't allow landscape. The app must be in portrait
		CCX300Utils.setProtraitOrientationEnabled(this);

		setContentView(R.layout.cc3_xsplash_screen);

		startTimer();
	}

	private void startTimer() {
		// The Handler is created on the main thread, so the Runnable runs there once the 100 ms
		// delay has passed.
		final Handler splashTimer = new Handler();

		splashTimer.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Intent configIntent = new Intent(CC3XSplashScreen.this, CC3XConfigActivity.class);

				CC3XSplashScreen.this.startActivity(configIntent);

				CC3XSplashScreen.this.finish();
			}
		}, 100L);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!CCX300Utils.isScreenXLarge(getApplicationContext())) {
		} else {
		}
	}


	/**
	 * 屏蔽所有按键，包括返回键
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true for every key code, Back included, marks each key as handled so the
		// default handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return true;
	}

	/**
	 * The body is empty, so a back press that reaches this method does nothing.
	 */
	@Override
	public void onBackPressed() {
	}

}
