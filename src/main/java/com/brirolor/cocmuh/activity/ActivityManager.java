/*
 * Answers questions about the app's screens, and finishes them, by reading the activity stack held
 * by AppManager; it keeps no stack of its own.
 */
package com.brirolor.cocmuh.activity;

import android.app.Activity;

import com.brirolor.phone.u9.uhome.global.AppManager;

/**
 * 云对讲的界面管理：查看应用的Activity堆栈（BaseActivity 通过 BaseApplication.addActivity 压入 AppManager）。
 */
public class ActivityManager {
	private static ActivityManager instance;

	private ActivityManager() {
	}

	/**
	 * Creates the single instance on first use; synchronized so that two threads cannot each
	 * create one.
	 */
	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/** 是否还有正在运行的界面 */
	public boolean isHasActivityActived() {
		return AppManager.getAppManager().hasActivity();
	}

	/** 最上面的界面是否是指定类的 */
	public boolean isTheLastActivity(Class<?> cls) {
		Activity current = AppManager.getAppManager().currentActivity();
		// Needs an exact class match, so a subclass of cls on top gives false, and so does an
		// empty stack.
		return current != null && current.getClass().equals(cls);
	}

	/** 结束云对讲除指定类以外的所有界面（BaseActivity），cls为null时全部结束；UHome自己的界面不动 */
	public void finishAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : AppManager.getAppManager().activities()) {
			// When cls is null, equals(null) is false, so every BaseActivity is finished while
			// other activities stay open.
			if (activity instanceof BaseActivity && !activity.getClass().equals(cls)) {
				AppManager.getAppManager().finishActivity(activity);
			}
		}
	}
}
