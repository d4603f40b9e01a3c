/*
 * Shows short messages in one custom-layout toast that is centred slightly above the middle of the
 * screen. initPromptTool creates the instance once, under a lock. showToast replaces the text and
 * shows the same Toast again, so quick calls reuse it instead of stacking toasts. Calls made
 * before initialisation are silently ignored.
 */
package com.brirolor.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;

public class PromptTool
{
	private static final int DURATION = 1200;
	private static Toast mToast;
	private static TextView mTextView;
	private static PromptTool instance;
	private static Object LOCK = new Object();

	public static void initPromptTool(Context context)
	{
		synchronized (LOCK)
		{
			if (instance == null)
				instance = new PromptTool(context);
		}
	}

	/**
	 * The Toast and TextView are static, so each run of this public constructor replaces them for
	 * all callers.
	 */
	public PromptTool(Context context)
	{
		// 使用自定义布局的toast, 居中显示, 显示时间固定
		mToast = Toast.makeText(context, "", DURATION);

		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_toast, null);
		mTextView = (TextView) view.findViewById(R.id.txt_toast);

		mToast.setView(view);
		// The toast is centred, then moved up 150 pixels.
		mToast.setGravity(Gravity.CENTER, 0, -150);
	}

	private void _showToast(CharSequence aResId)
	{
		mTextView.setText(aResId);
		mToast.show();
	}

	private void _showToast(int aResId)
	{
		mTextView.setText(aResId);
		mToast.show();
	}

	public static void showToast(CharSequence text)
	{
		if (instance != null)
			instance._showToast(text);
	}

	public static void showToast(int aResId)
	{
		if (instance != null)
			instance._showToast(aResId);
	}
}
