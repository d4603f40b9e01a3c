/*
 * Shows one dialog at a time through a static field. Every show method goes through prepare, which
 * dismisses the previous dialog and cancels its pending auto-close before creating a new
 * SimpleHUDDialog. Error, info and success messages all use the same layout with the spinner
 * hidden, and they close themselves after one second. Loading and reminder dialogs stay open until
 * dismiss is called or the user cancels; a reminder also closes when its button is pressed.
 */
package com.brirolor.phone.u9.uhome.widget.showdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalvenix.phone.u9.uhome.R;

/**
 * 全局唯一的提示框：加载中、错误、信息、成功、提醒
 */
public class SimpleHUD {

	/** 当前显示的提示框，没有时为null */
	public static SimpleHUDDialog dialog;

	/** 错误/信息/成功提示自动关闭的时间 */
	private static final long DISMISS_DELAY = 1000;

	/**
	 * Bound to the main looper so the delayed dismiss runs on the UI thread, whichever thread
	 * posted it.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		showLoadingMessage(context, msg, cancelable, null);
	}

	public static void showLoadingMessage(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener onCancelListener) {
		if (!prepare(context, R.layout.simplehud)) {
			return;
		}
		dialog.findViewById(R.id.hud_progress).setVisibility(View.VISIBLE);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		// A null listener clears any earlier cancel callback.
		dialog.setOnCancelListener(onCancelListener);
		dialog.show();
	}

	public static void showErrorMessage(Context context, String msg) {
		showMessage(context, msg);
	}

	public static void showInfoMessage(Context context, String msg) {
		showMessage(context, msg);
	}

	public static void showSuccessMessage(Context context, String msg) {
		showMessage(context, msg);
	}

	/**
	 * 提醒框：message为HTML时按HTML显示，点按钮后回调并关闭
	 */
	public static void showReminderMessage(Context context, String message, int layoutId,
			boolean cancelable, boolean isHtml, SimpleHUDDialog.BtnClickListener listener) {
		if (!prepare(context, layoutId)) {
			// If prepare declines, nothing is shown, and any earlier dialog has already been
			// closed.
			return;
		}
		if (isHtml) {
			dialog.setHtmlMessage(message);
		} else {
			dialog.setMessage(message);
		}
		dialog.setCancelable(cancelable);
		// The layout given by layoutId must contain hud_message; the button is hooked up only if
		// hud_button exists.
		dialog.setBtnClickListener(listener);
		dialog.show();
	}

	public static void dismiss() {
		// Drops every pending callback on this handler, so an auto-close scheduled for an old
		// message can't close a newer dialog.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					// 所属页面已关闭
				}
			}
			// Cleared even if dismissing threw, so the next show starts from scratch.
			dialog = null;
		}
	}

	private static void showMessage(Context context, String msg) {
		if (!prepare(context, R.layout.simplehud)) {
			return;
		}
		dialog.findViewById(R.id.hud_progress).setVisibility(View.GONE);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();
		// The runnable calls the static dismiss, closing whatever dialog is current after 1000 ms;
		// a newer show cancels it first through prepare.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, DISMISS_DELAY);
	}

	/** 关闭旧框，新建一个；页面已结束时不显示 */
	private static boolean prepare(Context context, int layoutId) {
		dismiss();
		// With a null context or a finishing Activity nothing new is created, but the old dialog
		// has still been dismissed.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return false;
		}
		dialog = new SimpleHUDDialog(context, layoutId);
		return true;
	}
}
