/*
 * Dialog whose window is sized from the screen dimensions cached in Terminals, so Terminals.init
 * has to run before any sizing overload is used. Each overload sets the content view, then writes
 * width, height and, in one case, x and y into the single LayoutParams object taken from the
 * window at construction.
 */
package com.brirolor.cocmuh.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvenix.phone.u9.uhome.R;

public class TCDialog extends Dialog {

	private Window mWindow;

	private WindowManager.LayoutParams lp;

	private static final float DEFAULT_PADDING = 0.9f;

	public TCDialog(Context context) {
		super(context, R.style.NoWindowTheme);
		mWindow = getWindow();
	
		lp = mWindow.getAttributes();
	}

	public TCDialog(Context context, int theme) {
		super(context, theme);
		mWindow = getWindow();
		
		lp = mWindow.getAttributes();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		
	}

	public void setContentView(View view, float widthPadding) {
		super.setContentView(view);
		// Width is a fraction of the screen width; for example, 1080 px times 0.9 gives 972 px.
		lp.width = (int) (Terminals.widthPixels * widthPadding);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);
	}

	public void setContentView(View view, float widthPadding,
			float heightPadding) {
		super.setContentView(view);
		lp.width = (int) (Terminals.widthPixels * widthPadding);

		// A fraction of 1 or more fills the parent instead of being scaled from the screen height.
		if (heightPadding >= 1) {
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = (int) (Terminals.heightPixels * heightPadding);
		}
		mWindow.setAttributes(lp);
	}

	public void setContentView(View view, int x , int y) {
		super.setContentView(view);
		lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Window offsets, combined with full width and a height that wraps the content.
		lp.x = x;
		lp.y = y ;
		mWindow.setAttributes(lp);
	}
	
	@Override
	public void show() {
		super.show();

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
