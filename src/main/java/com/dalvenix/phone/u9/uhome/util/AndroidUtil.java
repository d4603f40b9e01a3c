/*
 * Small platform helpers. KL XORs each character with 't', so a second call gives back the input
 * and null stays null. getNameForPackage asks PackageManager for an installed app's label.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 与系统及第三方应用相关的工具
 */
public class AndroidUtil {

	/**
	 * 交给第三方应用的密码的加密（异或，再调用一次即还原）
	 */
	public static String KL(String inStr) {
		if (inStr == null) {
			return null;
		}
		char[] a = inStr.toCharArray();
		for (int i = 0; i < a.length; i++) {
			a[i] = (char) (a[i] ^ 't');
		}
		return new String(a);
	}

	/** 已安装应用的名称，没有安装时为null */
	public static String getNameForPackage(Context context, String packageName) {
		// Any exception, including NameNotFoundException for a package that is not installed,
		// yields null.
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (Exception e) {
			return null;
		}
	}
}
