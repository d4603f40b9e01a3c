/*
 * Shows short messages in one shared custom-layout toast, raised 150 pixels above screen centre.
 * initPromptTool must run before any showToast call, because calls made earlier are dropped. The
 * constructor writes the static mToast and mTextView, so each new PromptTool replaces the toast
 * and text view used by the existing instance.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;

public class PromptTool {

	private static final int DURATION = 1200;

	private static Toast mToast;

	private static TextView mTextView;

	private static Object LOCK = new Object();

	private static PromptTool instance;

	public static void initPromptTool(Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				// LOCK makes concurrent first calls create only one instance; later calls keep the
				// first context's toast.
				instance = new PromptTool(context);
			}
		}
	}

	public PromptTool(Context context) {
		mToast = Toast.makeText(context, "", DURATION);
		View toastRoot = LayoutInflater.from(context).inflate(
				R.layout.custom_toast, null);
		mTextView = (TextView) toastRoot.findViewById(R.id.txt_toast);
		mToast.setView(toastRoot);
		// With CENTER gravity, a negative y offset moves the toast up, here by 150 pixels.
		mToast.setGravity(Gravity.CENTER, 0, -150);
	}

	private void _showToast(CharSequence text) {
		mTextView.setText(text);
		// The one Toast object is reused, so each call changes its text rather than building a new
		// toast.
		mToast.show();
	}

	private void _showToast(int resId) {
		mTextView.setText(resId);
		mToast.show();
	}

	public static void showToast(CharSequence text) {
		// Without a prior initPromptTool call, instance is null and the message is silently
		// dropped.
		if (instance != null)
			instance._showToast(text);
	}

	public static void showToast(int resId) {
		if (instance != null)
			instance._showToast(resId);
	}

}
