/*
 * Process-wide singleton that tracks open activities in a stack, most recent last. Code can use it
 * to find the top activity, finish one, some or all of them, or exit. Every method that touches
 * the stack is synchronized on the single instance. Activities that are finishing are pruned when
 * the top activity or the presence of any is asked for.
 */
package com.brirolor.phone.u9.uhome.global;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/** 单一实例 */
	public static synchronized AppManager getAppManager() {
		// Created lazily on first call; the synchronized method keeps two threads from creating
		// separate instances.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到堆栈 */
	public synchronized void addActivity(Activity activity) {
		// Removing first keeps each activity at most once and moves a re-added one to the top.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/** 获取当前Activity（堆栈中最后一个压入的），没有时为null */
	public synchronized Activity currentActivity() {
		prune();
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 结束当前Activity（堆栈中最后一个压入的） */
	public synchronized void finishActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			finishActivity(activity);
		}
	}

	/** 结束指定的Activity */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Skipping finish for activities already finishing avoids finishing them twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 结束指定类名的Activity */
	public synchronized void finishActivity(Class<?> cls) {
		// The loop walks a copy because finishActivity removes entries from the stack while it
		// runs.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 结束所有Activity，除了指定类名的（为null时全部结束） */
	public synchronized void finishAllActivityExcept(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// A null class finishes every activity, which is what AppExit relies on.
			if (cls == null || !activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 堆栈中的Activity（副本） */
	public synchronized List<Activity> activities() {
		return new ArrayList<Activity>(activityStack);
	}

	/** 堆栈中是否还有未结束的Activity */
	public synchronized boolean hasActivity() {
		prune();
		return !activityStack.isEmpty();
	}

	/** 退出应用程序：结束所有Activity */
	public void AppExit(Context context) {
		finishAllActivityExcept(null);
	}

	private void prune() {
		// Works on a copy so that entries can be removed from the stack while it is being scanned.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.isFinishing()) {
				activityStack.remove(activity);
			}
		}
	}
}
