/*
 * Back-stack helper that first pops everything up to and including a named entry, then shows the
 * new fragment under that same name.
 */
package com.brirolor.phone.u9.uhome.util;

import android.support.v4.app.FragmentManager;

import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/**
 * Fragment回退栈操作
 */
public class FragmentUtils {

	/**
	 * 弹出回退栈直到backStackName（含），再显示fragment并压入回退栈
	 */
	public static void popFragment(FragmentManager fragmentManager, int containerViewId,
			BaseFragment fragment, String backStackName) {
		// The pop runs immediately, so the replace below starts from the trimmed stack.
		fragmentManager.popBackStackImmediate(backStackName,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// commitAllowingStateLoss allows this after state has been saved, but then the change can
		// be lost when state is restored.
		fragmentManager.beginTransaction().replace(containerViewId, fragment, backStackName)
				.addToBackStack(backStackName).commitAllowingStateLoss();
	}
}
