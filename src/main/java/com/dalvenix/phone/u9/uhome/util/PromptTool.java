/*
 * Shows messages through one shared custom-layout Toast that initPromptTool creates once. The
 * static showToast calls swap its text and show it again, and do nothing until initialisation has
 * run.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;

/**
 * 提示工具类
 *
 */
public class PromptTool {
	private static PromptTool instance;
	private static Object LOCK = new Object();
	private static final int DURATION = 1200;
	private static Toast mToast;
	private static TextView mTextView;
	
	public static void initPromptTool(Context mContext) {
		synchronized (LOCK) {
			// Later calls, even with another Context, keep the first instance.
			if (instance == null) {
				instance = new PromptTool(mContext);
			}
		}
	}
	
	/**
	 * Writes the static toast and text view, so creating an instance directly replaces the toast
	 * that showToast uses.
	 */
	public PromptTool(Context mContext) {
		//获得toast实例
		mToast = Toast.makeText(mContext, "", DURATION);
		View view = LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null);
		mTextView = (TextView) view.findViewById(R.id.txt_toast);
		//设置显示的视图
		mToast.setView(view);
		// Centred, then shifted 150 pixels upward.
		mToast.setGravity(Gravity.CENTER, 0, -150);
	}
	
	private void _showToast(CharSequence string) {
		mTextView.setText(string);
		mToast.show();
	}
	
	private void _showToast(int res) {
		mTextView.setText(res);
		mToast.show();
	}

	public static void showToast(CharSequence string) {
		if (instance != null) {
			instance._showToast(string);
		}
	}
	
	public static void showToast(int res) {
		if (instance != null) {
			instance._showToast(res);
		}
	}

}
